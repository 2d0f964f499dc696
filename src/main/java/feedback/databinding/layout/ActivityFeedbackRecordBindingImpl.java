/*
 * Binds the feedback record layout, which has no variables or expressions, so it only finds views
 * and tracks whether a rebind is pending. mapBindings fills a 5-slot array from the root and the
 * four ids in sViewsWithIds. The array constructor forwards the slots to the base class, and
 * invalidateAll marks the binding dirty and requests a rebind.
 */
package feedback.databinding.layout;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fensalia.feedback.R;

public class ActivityFeedbackRecordBindingImpl extends ActivityFeedbackRecordBindingBase {

    public ActivityFeedbackRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 5 slots: the root at index 0 plus the ids mapped to 1 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5
        , includes, sViewsWithIds));
    }
    public ActivityFeedbackRecordBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slots are reordered to match the base parameters: rlRecord is slot 3 and view_content_bg
        // is slot 2, so bindings[3] comes before bindings[2] here.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0], (View) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[3], (TextView) bindings[4], (View) bindings[2]
            );
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // The dirty rule matches the feedback binding: the flag starts at -1, is set to 1
            // here, and is cleared to 0 by executeBindings.
            dirtyFlags = 0X1L;
        }
        requestRebind();
    }

    /**
     * No observed fields exist, so field changes never trigger a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    public long dirtyFlags = -1L;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mBack, 0X1);
        sViewsWithIds.put(R.id.view_content_bg, 0X2);
        sViewsWithIds.put(R.id.rlRecord, 0X3);
        sViewsWithIds.put(R.id.tvEmpty, 0X4);
    }
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the layout declares no variables
        return false;
    }
}
