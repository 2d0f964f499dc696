/*
 * Abstract binding for a GameDetailViewModel layout; FoundBindingImpl holds the root and the
 * flags, and this type only fixes the setter.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.game.viewmodel.GameDetailViewModel;

/**
 * Base with no view fields. Subclasses only have to accept a GameDetailViewModel.
 */
public abstract class FoundBinding extends ViewDataBinding {
    public FoundBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(GameDetailViewModel viewModel);
}
