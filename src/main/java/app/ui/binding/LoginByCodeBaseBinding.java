package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginByCodeViewModel;

/**
 * Holds the view model and the four views the subclass binds to. The other six views passed in are
 * dropped.
 */
public abstract class LoginByCodeBaseBinding extends ViewDataBinding {

    // variables
    public LoginByCodeViewModel viewModel;
    // views
    public final ConstraintLayout buttonLayout;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final ImageView imageView;

    /**
     * Only some of the bound views are kept as fields.
     * @param bindingComponent The binding component to be used.
     * @param root The root view.
     * @param localFieldCount The number of observed fields.
     */
    public LoginByCodeBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clAccountPassword, ConstraintLayout buttonLayout, EditText phoneInput, EditText codeInput, ImageView imageView, ImageView ivTopBg, TextView tvLogin, TextView tvPrivacyAgreement, TextView tvUserAgreement, View viewTitle) {
        super(bindingComponent, root, localFieldCount);
        // Argument order matters here. The subclass passes bindings[9] as clAccountPassword and
        // bindings[5] as buttonLayout, so swapping them would attach the login click to a
        // different view.
        this.buttonLayout = buttonLayout;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.imageView = imageView;
    }

    public abstract void setViewModel(@Nullable LoginByCodeViewModel viewModel);
}
