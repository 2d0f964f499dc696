/*
 * Base binding for a layout with a title bar and one recycler view; it declares no variables and
 * stores none of the views passed to its constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    public RecyclerBinding(Object bindingComponent, View v, int localFieldCount, ConstraintLayout clTitle, RecyclerView rvParty) {
        super(bindingComponent, v, localFieldCount);
    }
}
