/*
 * Resolves one layout id to its binding, and its root tag back to that layout id, for the merged
 * runtime mapper, which asks each module mapper in turn. getDataBinder returns null for any other
 * layout so that another mapper can answer, and getLayoutId gives 0 for an unknown tag.
 */
package app.module.feature;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cancelaccount.ui.CancelAccountBinding;

import com.fensalia.cancelaccount.R;

import java.util.Collections;
import java.util.List;

/**
 * Maps the account-cancellation module's one data-bound layout to CancelAccountBinding.
 */
public class FeatureDataBinderMapper extends DataBinderMapper {
    private static final String TAG_ACCOUNT_CANCELLATION = "layout/activity_account_cancellation_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.activity_account_cancellation) {
            return null;
        }
        // Same rules as the other mappers: a known layout must carry exactly its "_0" root tag.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (TAG_ACCOUNT_CANCELLATION.equals(tag)) {
            return new CancelAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_cancellation is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every multi-root request, so such requests fall to the other mappers.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_ACCOUNT_CANCELLATION.equals(tag) ? R.layout.activity_account_cancellation : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0, the catch-all "_all", has a name here; every other id gives null.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Declaring the base-adapters mapper as a dependency makes the merged mapper consult it as
        // well.
        return Collections.<DataBinderMapper>singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
