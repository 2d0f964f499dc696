/*
 * Abstract binding for the coin result screen. The subclass casts and passes the three views, but
 * only the root and the field count reach the base, so setViewModel is the whole contract.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.game.model.ResultViewMode;

/**
 * None of the three views passed in is kept. Only the base class receives the root.
 */
public abstract class GameCoinBinding extends ViewDataBinding {
    public GameCoinBinding(Object bindingComponent, View view, int i, ImageView ivBack, ImageView ivCoin, TextView tvCreat) {
        super(bindingComponent, view, i);
    }

    public abstract void setViewModel(ResultViewMode resultViewMode);
}
