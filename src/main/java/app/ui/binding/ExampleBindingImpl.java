/*
 * Concrete binding for a layout whose root is its only mapped view. The constructor maps the root,
 * clears its binding tag, attaches the binding to it and schedules the first pass. Each pass only
 * clears the dirty flags, so hasPendingBindings turns false after it and stays false until
 * invalidateAll runs again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AppViewModel;

/**
 * The only view in this layout is the root ConstraintLayout. Nothing is observed or bound.
 */
public class ExampleBindingImpl extends ExampleBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = null;

    /**
     * The -1 lasts only until invalidateAll, later in the constructor, narrows it to 2.
     */
    public long mDirtyFlags = -1L;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mBoundView0;

    public ExampleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // sViewsWithIds is null and one slot is requested, so only the root is mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ExampleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: this binding has no observable slot, so no field change reaches
        // onFieldChange.
        super(bindingComponent, root, 0);
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        // Removes the binding tag the layout put on the root once mapBindings has used it.
        this.mBoundView0.setTag(null);
        // Stores this binding as the root's tag so the runtime can find it from the view.
        setRootTag(root);

        invalidateAll();
    }

    /**
     * The model is neither stored nor bound, and the dirty flags stay unchanged.
     */
    @Override
    public void setViewModel(AppViewModel viewModel) {

    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers take.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag. It stays set until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings for later rather than running it here.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // nothing is bound in this layout, only the pending flags are cleared
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // A variable of another type throws ClassCastException here instead of returning
            // false.
            setViewModel((AppViewModel) variable);
            return true;
        }
        return false;
    }
}
