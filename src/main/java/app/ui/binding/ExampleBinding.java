/*
 * Abstract binding whose only contract is setViewModel; ExampleBindingImpl supplies view mapping
 * and dirty flags.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.AppViewModel;

/**
 * Same shape as FoundBinding, but bound to an AppViewModel.
 */
public abstract class ExampleBinding extends ViewDataBinding {
    public ExampleBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(AppViewModel viewModel);
}
