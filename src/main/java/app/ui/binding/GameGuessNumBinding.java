/*
 * Abstract binding type for the guess-number screen that lets callers hand a GuessNumberViewMode
 * to the layout without knowing the concrete subclass, which supplies all binding behaviour.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.game.model.GuessNumberViewMode;

/**
 * Base binding for the guess-number layout; the views passed to the constructor are not stored.
 */
public abstract class GameGuessNumBinding extends ViewDataBinding {

    public GameGuessNumBinding(Object bindingComponent, View v, int localFieldCount, ImageView ivBack, ImageView ivSet, LinearLayout llContent, RecyclerView rvNumList, TextView tvCreat) {
        super(bindingComponent, v, localFieldCount);
    }

    /**
     * Subclasses decide whether the model is kept; GameGuessNumBindingImpl discards it.
     */
    public abstract void setViewModel(GuessNumberViewMode viewModel);
}
