/*
 * Abstract base for the registration screen binding. Its constructor takes the screen's views and
 * stores only the check box, the edit text and the status text. It also declares a public
 * viewModel field for subclasses and callers to manage.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel;

public abstract class RegisterBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final EditText editText;
    public final TextView statusText;
    /**
     * Not final, and nothing here assigns it, so it stays null until a subclass or caller sets it.
     */
    public LoginViewModel viewModel;

    public RegisterBinding(Object bindingComponent, View root, int localFieldCount, Group agreementGroup, CheckBox checkBox, EditText editText, ImageView ivBack, ImageView ivBottomArrow, TextView tvAgreementTips, TextView tvCode, TextView statusText, TextView tvPhone, TextView tvPrivacyAgreement, TextView tvUserAgreement, View viewBorder, View viewTitle) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.editText = editText;
        // All other view parameters, such as ivBack and tvPhone, are dropped after this
        // constructor returns.
        this.statusText = statusText;
    }

    public abstract void setViewModel(LoginViewModel viewModel);
}
