package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;
import com.ralrivik.zyzhuanpan.features.game.utils.DiceImageView;
import com.ralrivik.zyzhuanpan.features.game.utils.DraggableVerticalView;

import app.game.model.GameMenuViewMode;

/**
 * Stores none of the seventeen views passed in and has no view model field. Only the base class
 * receives the root view.
 */
public abstract class GameDiceBinding extends ViewDataBinding {
    public GameDiceBinding(Object bindingComponent, View view, int i, DiceImageView diceImageView, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, DraggableVerticalView draggableVerticalView, ImageView imageView8, RoundTextView roundTextView, ImageView imageView9, TextView textView, ImageView imageView10, RoundTextView roundTextView2, RoundTextView roundTextView3, TextView textView2) {
        super(bindingComponent, view, i);
    }

    public abstract void setViewModel(GameMenuViewMode gameMenuViewMode);
}
