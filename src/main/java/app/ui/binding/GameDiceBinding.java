/*
 * Abstract binding for the dice screen. Its constructor fixes the order in which
 * GameDiceBindingImpl passes its seventeen cast views, diceImage first and tvTextNum last. The
 * body forwards only the root and the field count to the base, so setViewModel is the only
 * contract left.
 */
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
    public GameDiceBinding(Object bindingComponent, View view, int i, DiceImageView diceImage, ImageView ivBack, ImageView ivBottom, ImageView ivFive, ImageView ivFour, ImageView ivOne, ImageView ivSix, ImageView ivThree, DraggableVerticalView ivTop, ImageView ivTwo, RoundTextView tvClose, ImageView tvDiceAdd, TextView tvDiceNumTitle, ImageView tvDiceReduce, RoundTextView tvOpen, RoundTextView tvShake, TextView tvTextNum) {
        super(bindingComponent, view, i);
    }

    public abstract void setViewModel(GameMenuViewMode gameMenuViewMode);
}
