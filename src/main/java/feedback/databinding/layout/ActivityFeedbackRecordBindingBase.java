/*
 * Abstract base for the feedback record screen binding; the constructor takes the root and four
 * views but stores only the root ConstraintLayout.
 */
package feedback.databinding.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFeedbackRecordBindingBase extends ViewDataBinding {
    public final ConstraintLayout rootView;

    public ActivityFeedbackRecordBindingBase(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootView, View mBack, androidx.recyclerview.widget.RecyclerView rlRecord, TextView tvEmpty, View viewContentBg
    ) {
        // The subclass passes 0 for localFieldCount because nothing is observed.
        super(bindingComponent, root, localFieldCount);
        this.rootView = rootView;
    }
}
