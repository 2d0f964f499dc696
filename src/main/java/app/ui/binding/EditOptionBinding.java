/*
 * Base binding type for the option-editing layout, holding the views a subclass binds and the
 * LabelEditViewModel it binds them to. Of the ten views after the root, the constructor stores
 * only four and drops the rest. localFieldCount is passed straight to ViewDataBinding as the
 * number of observed value slots.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundLinearLayout;

import app.game.viewmodel.LabelEditViewModel;

public abstract class EditOptionBinding extends ViewDataBinding {

    public final EditText inputA;
    public final EditText inputB;
    public final ImageView iconView;
    public final RoundLinearLayout panelLayout;
    /**
     * Stays null until a subclass's setViewModel assigns it, and is read on each binding pass and
     * click.
     */
    public LabelEditViewModel viewModel;

    public EditOptionBinding(Object bindingComponent, View v, int localFieldCount, RoundLinearLayout addItemLayout, ConstraintLayout clRoot, EditText inputA, EditText inputB, View includeTitleLayout, ImageView iconView, RoundLinearLayout panelLayout, RecyclerView rvAllLabel, RecyclerView rvItemList, RecyclerView rvSelectLabel) {
        super(bindingComponent, v, localFieldCount);
        this.inputA = inputA;
        this.inputB = inputB;
        this.iconView = iconView;
        this.panelLayout = panelLayout;
    }

    public abstract void setViewModel(LabelEditViewModel viewModel);
}
