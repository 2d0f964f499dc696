/*
 * Abstract binding for the bomb game screen. It keeps the two button views as public fields for
 * the subclass to untag, wire and show or hide. It also holds the view model that the subclass's
 * click handler and binding pass read.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.game.model.BombGameViewMode;

import com.fensalia.corners.RoundTextView;

/**
 * Keeps only the two buttons. The three image views, the list and the two plain views passed in
 * are not stored.
 */
public abstract class GameBombBinding extends ViewDataBinding {
    public final RoundTextView primaryButton;

    public final RoundTextView secondaryButton;

    /**
     * Set by GameBombBindingImpl.setViewModel; it is null until then, which the click handler
     * checks.
     */
    public BombGameViewMode viewModel;

    public GameBombBinding(Object bindingComponent, View view, int i, RoundTextView roundTextView, RoundTextView roundTextView2, ImageView gifImageView, ImageView ivBack, ImageView ivSet, RecyclerView rvBombList, View viewBlue, View viewRed) {
        super(bindingComponent, view, i);
        // The first button argument becomes primaryButton; the subclass passes slot 1 here and
        // slot 2 as the second.
        this.primaryButton = roundTextView;
        this.secondaryButton = roundTextView2;
    }

    public abstract void setViewModel(BombGameViewMode bombGameViewMode);
}
