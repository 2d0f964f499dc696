/*
 * Builds the welcome binding. The static table puts bg in slot 1 and adVg in slot 2. The
 * two-argument constructor has mapBindings find those views under root, and the three-argument one
 * hands them to WelcomeBinding, keeps slot 0 as rootLayout and attaches the binding to root.
 * mDirtyFlags is shared by invalidateAll, hasPendingBindings and executeBindings under the
 * object's lock; no values are ever bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.ralrivik.zyzhuanpan.R;

/**
 * Three-slot binding: the root is in slot 0, the ImageView in slot 1 and the RelativeLayout in
 * slot 2.
 */
public class WelcomeBindingImpl extends WelcomeBinding {
    /**
     * Null means no child layout is mapped as a nested binding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigned and filled in the static block, before any constructor can read it.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    /**
     * Taken from slot 0 of the mapped array; this is the only view this binding keeps.
     */
    public final ConstraintLayout rootLayout;

    // View ids mapped to their slot in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.adVg, 2);
    }

    public WelcomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 must stay above the highest slot in sViewsWithIds (2).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * With the table above, mapBindings returns the array {root, bg view, adVg view}, and the
     * casts here pick from it by slot.
     */
    public WelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the RelativeLayout first, so slot 2 is passed before slot 1.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[2], (ImageView) bindings[1]);
        // -1 sets every bit until invalidateAll replaces it with 1.
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root.
        this.rootLayout.setTag(null);

        // Stores this binding on root for DataBindingUtil.getBinding(root).
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings, so hasPendingBindings
        // is true right after construction.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resetting to 0 is all this does, so hasPendingBindings reads false until
            // invalidateAll runs again.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock used for the writes, because the JVM need not make plain
            // access to a long field atomic.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Flags the bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized (this) {
            // Dirty state here is bit 0 (value 1), not 2 as in the sibling bindings. hasPendingBindings only
            // tests for non-zero, so either value reads as dirty.
            mDirtyFlags = 1L;
        }

        // Called outside the lock. It schedules the rebind rather than running it here.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the layout declares no variables
        return false;
    }
}
