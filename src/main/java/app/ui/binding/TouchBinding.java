/*
 * Base binding for the touch screen layout. It stores none of the views it receives and leaves
 * setViewModel to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.ralrivik.zyzhuanpan.features.game.utils.TouchCirclesView;

import app.game.model.SettingsViewMode;

public abstract class TouchBinding extends ViewDataBinding {
    /**
     * The three views are accepted but not kept.
     */
    public TouchBinding(Object bindingComponent, View view, int i, ImageView ivBack, LinearLayout llTip, TouchCirclesView touchCircle) {
        super(bindingComponent, view, i);
    }

    public abstract void setViewModel(SettingsViewMode settingsViewMode);
}
