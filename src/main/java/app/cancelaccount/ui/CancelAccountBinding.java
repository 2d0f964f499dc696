/*
 * Data-binding implementation for the cancel-account layout, which declares no variables or
 * observed fields. The view constructor maps the inflated hierarchy into an eight-slot array
 * through sViewsWithIds. The array constructor hands the child views to the base class, keeps slot
 * 0 as the root ConstraintLayout, and marks everything dirty. A binding pass only clears
 * mDirtyFlags.
 */
package app.cancelaccount.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.fensalia.cancelaccount.R;

public class CancelAccountBinding extends BaseCancelAccountBinding {

    /**
     * Nonzero means a rebind is pending; the constructor's invalidateAll replaces the initial -1
     * with 1, and executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;
    public final androidx.constraintlayout.widget.ConstraintLayout
            rootLayout;

    public static final ViewDataBinding.IncludedLayouts
            sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the seven ids
     * fill slots 1 to 7.
     */
    public static final SparseIntArray
            sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.includeTitleLayout, 1);
        sViewsWithIds.put(R.id.ivTitle, 2);
        sViewsWithIds.put(R.id.ivContent, 3);
        sViewsWithIds.put(R.id.mList, 4);
        sViewsWithIds.put(R.id.mBtnLogOff, 5);
        sViewsWithIds.put(R.id.tvTip1, 6);
        sViewsWithIds.put(R.id.mTip2, 7);
    }

    public CancelAccountBinding(DataBindingComponent bindingComponent, View
            root) {
        // Eight slots are the root plus the seven id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }

    /**
     * Clears the flags under the same lock that the readers and invalidateAll take.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the next executeBindings, since invalidateAll leaves
            // the flag at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The write stays inside the lock; requestRebind is called after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // 字段更改处理方法。
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are registered (the local field count passed up is 0), so no
            // field change triggers a rebind.
            return false;
    }

    /**
     * Each cast index matches the slot that sViewsWithIds gave that view, e.g. slot 5 for the
     * RoundButton.
     */
    public CancelAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                    , (android.view.View) bindings[1]
                    , (android.widget.TextView) bindings[3]
                    , (android.widget.TextView) bindings[2]
                    , (com.fensalia.corners.RoundButton) bindings[5]
                    , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                    , (android.widget.TextView) bindings[7]
                    , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops any tag on the root layout before setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the layout declares no variables
        return false;
    }
}
