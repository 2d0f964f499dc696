/*
 * Abstract binding type for the poker game layout, through which callers pass a PokerGameViewMode
 * without depending on the concrete class. The constructor only forwards the component, root and
 * field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.game.model.PokerGameViewMode;

/**
 * Receives seven views and keeps none of them, so a subclass must hold any view it needs itself.
 */
public abstract class GamePokerBaseBinding extends ViewDataBinding {

    /**
     * The bound views are passed in but not kept by this class.
     * @param bindingComponent The binding component to be used.
     * @param root The root view.
     * @param localFieldCount The number of observed fields.
     */
    public GamePokerBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView cardImageView, ImageView ivBack, ImageView ivSet, RecyclerView rvPokerList, TextView tvCreat, TextView tvTitle, TextView tvTitleTip) {
        // Passes zero observed fields, so no LiveData is ever registered for this layout.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Can receive null, since setVariable casts whatever object it is given; GamePokerBinding
     * ignores the value either way.
     */
    public abstract void setViewModel(@Nullable PokerGameViewMode viewModel);
}
