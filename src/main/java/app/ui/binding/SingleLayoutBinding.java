package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.game.viewmodel.GameDetailViewModel;

import OooO0OO.OooOO0O.OooOO0_2;

/**
 * Single-view binding. viewIds is null, so the array from mapBindings holds only the root in slot
 * 0.
 */
public class SingleLayoutBinding extends ViewModelBinding {
    public static final IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = null;

    public long dirtyFlags;

    public final ConstraintLayout rootLayout;

    public SingleLayoutBinding(OooOO0_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIds));
    }

    public SingleLayoutBinding(OooOO0_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // -1 sets every bit. The markDirty call below leaves the flags at 2.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        OooOooO(root);
        markDirty();
    }

    @Override
    public void OooOO0() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean OooOOo() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so no field change ever marks this dirty.
        return false;
    }

    @Override
    public void setViewModel(GameDetailViewModel viewModel) {

    }

    // Flags the bindings dirty and schedules a rebind
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 2L;
        }

        OooOoO();
    }

}
