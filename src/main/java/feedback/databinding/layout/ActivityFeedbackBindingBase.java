/*
 * Abstract base for the feedback screen binding. Its constructor receives the root
 * ConstraintLayout and each view found in the layout, but keeps only the root in a field.
 */
package feedback.databinding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;
import com.fensalia.corners.RoundView;

public abstract class ActivityFeedbackBindingBase extends ViewDataBinding {
    public final ConstraintLayout rootView;

    public ActivityFeedbackBindingBase(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootView, EditText etContent, ImageView mBack, androidx.recyclerview.widget.RecyclerView rlImg, TextView tvRecord, RoundTextView tvSubmit, TextView tvTitle, View vBack, View viewBg, RoundView viewContentBg, View viewLine
    ) {
        // localFieldCount goes to ViewDataBinding; the subclass passes 0 because it has no
        // observed fields.
        super(bindingComponent, root, localFieldCount);
        this.rootView = rootView;
    }
}
