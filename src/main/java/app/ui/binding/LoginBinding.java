/*
 * Holds the login screen's bound views and view model for the implementing subclass, which
 * supplies setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
    public final EditText editText;

    public final TextView firstTextView;

    public final TextView secondTextView;

    public LoginViewModel viewModel;

    /**
     * Of the eight views passed in, only the edit text and the two text views are stored, and the
     * int goes to the superclass unchanged.
     */
    public LoginBinding(Object bindingComponent, View view, int i, EditText editText, ImageView ivBack, TextView textView, TextView textView2, TextView tvTips, TextView tvTitle, View vBack, View viewTitle) {
        super(bindingComponent, view, i);
        this.editText = editText;
        this.firstTextView = textView;
        this.secondTextView = textView2;
    }

    public abstract void setViewModel(LoginViewModel loginViewModel);
}
