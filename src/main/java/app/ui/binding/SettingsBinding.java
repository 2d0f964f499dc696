/*
 * Base binding for a layout made of a checkbox, three recycler lists, a scroll view, several text
 * labels each paired with a line view, and an add button. Of the views handed to the constructor,
 * only clRoot is kept. Subclasses supply setViewModel for a DefaultDataViewModel, and
 * localFieldCount goes straight to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundLinearLayout;

import app.game.viewmodel.DefaultDataViewModel;

public abstract class SettingsBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public SettingsBinding(Object bindingComponent, View v, int localFieldCount, CheckBox cbShockSwitch, ConstraintLayout clRoot, View includeTitleLayout, RoundLinearLayout llAddTurntable, NestedScrollView llTableOne, RecyclerView rvCollectList, RecyclerView rvDefaultModelList, RecyclerView rvModelList, LinearLayout rvTabThree, TextView tvCollect, View tvCollectLine, TextView tvModel, View tvModelLine, TextView tvTurntableSet, View tvTurntableSetLine) {
        super(bindingComponent, v, localFieldCount);
        // rootLayout holds the clRoot argument, not the root view v. The other views passed in
        // are not stored.
        this.rootLayout = clRoot;
    }

    public abstract void setViewModel(DefaultDataViewModel viewModel);
}
