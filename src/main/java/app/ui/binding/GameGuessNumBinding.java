package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.game.model.GuessNumberViewMode;

/**
 * Base binding for the image list layout; the views passed to the constructor are not stored.
 */
public abstract class GameGuessNumBinding extends ViewDataBinding {

    public GameGuessNumBinding(Object bindingComponent, View v, int localFieldCount, ImageView backgroundView, ImageView topIconView, LinearLayout buttonGroupLayout, RecyclerView imageList, TextView titleView) {
        super(bindingComponent, v, localFieldCount);
    }

    public abstract void setViewModel(GuessNumberViewMode viewModel);
}
