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

    public BombGameViewMode viewModel;

    public GameBombBinding(Object bindingComponent, View view, int i, RoundTextView roundTextView, RoundTextView roundTextView2, ImageView imageView, ImageView imageView2, ImageView imageView3, RecyclerView recyclerView, View view2, View view3) {
        super(bindingComponent, view, i);
        this.primaryButton = roundTextView;
        this.secondaryButton = roundTextView2;
    }

    public abstract void setViewModel(BombGameViewMode bombGameViewMode);
}
