/*
 * Binds the feedback screen layout, whose views carry no expressions, so the binding only locates
 * views and tracks a dirty flag. The two-argument constructor lets mapBindings fill an 11-slot
 * array from the root and the ids in sViewsWithIds. The array constructor then hands the slots to
 * the base class and marks the binding dirty. executeBindings, hasPendingBindings and
 * invalidateAll all read or write dirtyFlags under the binding's own lock.
 */
package feedback.databinding.layout;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;
import com.fensalia.corners.RoundView;
import com.fensalia.feedback.R;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBindingBase {

    public ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 11 slots: index 0 for the root plus one per entry in sViewsWithIds, whose
        // values run 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11
        , includes, sViewsWithIds));
    }
    public ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot indices follow sViewsWithIds: R.id.etContent maps to 7, so bindings[7] is cast to
        // EditText and passed as etContent.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0], (EditText) bindings[7], (ImageView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[9], (TextView) bindings[5], (RoundTextView) bindings[10], (TextView) bindings[1], (View) bindings[3], (View) bindings[4], (RoundView) bindings[6], (View) bindings[8]
            );
        // Clears the layout tag the mapper matched, then setRootTag attaches this binding to the
        // root view.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings only marks them clean.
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
            // dirtyFlags starts at -1 and is set to 1 here. hasPendingBindings reports true while it is
            // non-zero, and executeBindings resets it to 0.
            dirtyFlags = 0X1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    public long dirtyFlags = -1L;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 0X1);
        sViewsWithIds.put(R.id.mBack, 0X2);
        sViewsWithIds.put(R.id.vBack, 0X3);
        sViewsWithIds.put(R.id.view_bg, 0X4);
        sViewsWithIds.put(R.id.tvRecord, 0X5);
        sViewsWithIds.put(R.id.view_content_bg, 0X6);
        sViewsWithIds.put(R.id.etContent, 0X7);
        sViewsWithIds.put(R.id.view_line, 0X8);
        sViewsWithIds.put(R.id.rlImg, 0X9);
        sViewsWithIds.put(R.id.tvSubmit, 0Xa);
    }
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the layout declares no variables
        return false;
    }
}
