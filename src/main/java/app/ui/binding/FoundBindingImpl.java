/*
 * Root-only binding that observes nothing. Construction maps the root into slot 0, untags it,
 * attaches the binding to it and schedules one pass, and every pass only zeroes the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.game.viewmodel.GameDetailViewModel;

import androidx.databinding.DataBindingComponent;

/**
 * Single-view binding. viewIds is null, so the array from mapBindings holds only the root in slot
 * 0.
 */
public class FoundBindingImpl extends FoundBinding {
    public static final IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = null;

    /**
     * Pending-work bits; outside the constructor they are read and written only under the instance
     * lock.
     */
    public long dirtyFlags;

    public final ConstraintLayout rootLayout;

    public FoundBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIds));
    }

    public FoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so there is no observable slot that could reach onFieldChange.
        super(bindingComponent, root, 0);
        // -1 sets every bit. The invalidateAll call below leaves the flags at 2.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Removes the root's binding tag once mapBindings is done with it.
        this.rootLayout.setTag(null);

        // Registers this binding as the root's tag, which the runtime uses to look the binding up
        // from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, then false until invalidateAll
        // runs again.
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }

        // Requested after the flag is set, so the scheduled pass finds it pending.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // A variable of another type throws ClassCastException here rather than returning
            // false.
            setViewModel((GameDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
