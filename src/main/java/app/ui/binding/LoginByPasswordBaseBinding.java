/*
 * Abstract login-form binding that keeps the checkbox, the phone and password edit texts and the
 * login button as public fields, so a subclass and its listeners can read and write them directly.
 * The viewModel field is shared state: the subclass's setViewModel assigns it, and every listener
 * and binding pass reads it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel;

public abstract class LoginByPasswordBaseBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final EditText editText;
    public final Button loginButton;
    public final EditText passwordEditText;
    /**
     * The constructor does not set this, so it stays null until assigned elsewhere.
     */
    public LoginViewModel viewModel;

    /**
     * Of the ten views passed in, only four are kept. The image view, both layouts, both text
     * views and viewLine are accepted and then dropped.
     */
    public LoginByPasswordBaseBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox, EditText editText, ImageView ivBack, LinearLayout llContent, LinearLayout llPhone, Button loginButton, EditText passwordEditText, TextView tvPrivacyAgreement, TextView tvUserAgreement, View viewLine) {
        // localFieldCount is passed through so the base class allocates one observer slot per
        // LiveData holder the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.editText = editText;
        this.loginButton = loginButton;
        this.passwordEditText = passwordEditText;
    }

    /**
     * The subclass stores the model and schedules a rebind.
     */
    public abstract void setViewModel(LoginViewModel viewModel);
}
