/*
 * Declares the welcome-layout binding: its constructor matches the call WelcomeBindingImpl makes
 * and forwards only the binding component, root and observed-field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class WelcomeBinding extends ViewDataBinding {
    /**
     * Both views are accepted and dropped, so a subclass that needs them must keep its own
     * references.
     */
    public WelcomeBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout adVg, ImageView bg) {
        super(bindingComponent, root, localFieldCount);
    }
}
