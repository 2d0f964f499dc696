package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.game.viewmodel.GameDetailViewModel;

/**
 * Base with no view fields. Subclasses only have to accept a GameDetailViewModel.
 */
public abstract class ViewModelBinding extends ViewDataBinding {
    public ViewModelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(GameDetailViewModel viewModel);
}
