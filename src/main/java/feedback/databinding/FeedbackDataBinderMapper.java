/*
 * Resolves data binding objects for the two layouts of this module, and through
 * collectDependencies hands the runtime two further mappers so their layouts are resolved too.
 * layoutIds turns a layout resource id into a local index, 1 or 2, and getDataBinder uses that
 * index plus the root view's tag string to pick the binding class. getLayoutId runs the reverse
 * direction, from tag string to layout resource id via InnerLayoutIdLookup. convertBrIdToString
 * reads BrIds.
 */
package feedback.databinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fensalia.feedback.R;
import com.prinorio.lb_common.DataBinderMapperImpl;

import feedback.databinding.layout.ActivityFeedbackBindingImpl;
import feedback.databinding.layout.ActivityFeedbackRecordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackDataBinderMapper extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.activity_feedback, 1);
        layoutIds.put(R.layout.activity_feedback_record, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BrIds.brKeys.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        // SparseIntArray.get returns 0 for an unknown layout id, so any layout not listed above
        // skips the switch and yields null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must equal the exact string registered for this layout in
                    // InnerLayoutIdLookup; any other non-null tag throws instead of returning
                    // null.
                    if ("layout/activity_feedback_0".equals(tag)) {
                        return new ActivityFeedbackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_feedback_record_0".equals(tag)) {
                        return new ActivityFeedbackRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feedback_record is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unknown tags return 0, the same value layoutIds gives for a layout it does not handle.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // For a listed layout this variant only checks that the first view has a tag and then
        // still returns null, so no binding is built from a view array.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
            sKeys.put("layout/activity_feedback_record_0", R.layout.activity_feedback_record);
        }
    }
    public static class BrIds {
        /**
         * Only id 0 is mapped; SparseArray.get returns null for any other id passed to
         * convertBrIdToString.
         */
        public static final SparseArray<String> brKeys = new SparseArray<String>(1);
        static {
            brKeys.put(0, "_all");
        }
    }
}
