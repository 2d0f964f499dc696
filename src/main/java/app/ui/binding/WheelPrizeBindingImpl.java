/*
 * Binds two LiveData values of a ModelSelectViewModel one way into the wheel layout. The title
 * becomes actionButton's text, and the Integer from getBackgroundId is handed to
 * ViewUtilsKt.setButtonBackground for confirmButton. Observed changes, setViewModel and
 * invalidateAll only set bits in dirtyFlags, and executeBindings takes and clears them, then
 * updates only the views those bits cover. The unbound views are found by id into slots 3 to 8 and
 * passed to the base class.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundTextView;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.widgets.LuckyWheelView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import app.game.viewmodel.ModelSelectViewModel;
import app.ui.utils.ViewUtilsKt;

public class WheelPrizeBindingImpl extends WheelPrizeBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    // 1: title, 2: count, 4: view model, 8: initial binding
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivDawer, 3);
        sViewsWithIds.put(R.id.ivSet, 4);
        sViewsWithIds.put(R.id.currentSelect, 5);
        sViewsWithIds.put(R.id.luckyWheelView, 6);
        sViewsWithIds.put(R.id.startButton, 7);
        sViewsWithIds.put(R.id.rvRecordList, 8);
    }

    public WheelPrizeBindingImpl(DataBindingComponent bindingComponent, View v) {
        this(bindingComponent, v, mapBindings(bindingComponent, v, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String name;
        int count;
        // Flags are read and cleared under the lock, so bits set by a change during this pass lead
        // to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ModelSelectViewModel viewModel = this.viewModel;
        // 13 is the title bit with 4 and 8, 14 is the count bit with 4 and 8, and 15 covers all
        // bits. For example, a title-only change leaves the flags at 1, which passes 13 but not
        // 14, so confirmButton is left alone.
        if ((15 & dirtyFlags) != 0) {
            if ((13 & dirtyFlags) != 0) {
                LiveData wheelTitle = viewModel != null ? viewModel.getTitle() : null;
                // Slot 0 now observes this view model's title. Passing null when there is no view
                // model drops the previous observer.
                updateLiveDataRegistration(0, wheelTitle);
                if (wheelTitle != null) {
                    name = (String) wheelTitle.getValue();
                } else {
                    name = null;
                }
            } else {
                name = null;
            }
            if ((14 & dirtyFlags) != 0) {
                LiveData wheelCount = viewModel != null ? viewModel.getBackgroundId() : null;
                updateLiveDataRegistration(1, wheelCount);
                // safeUnbox turns a null value, or a missing view model, into 0, so
                // setButtonBackground receives a plain int.
                count = ViewDataBinding.safeUnbox(wheelCount != null ? (Integer) wheelCount.getValue() : null);
            } else {
                count = 0;
            }
        } else {
            count = 0;
            name = null;
        }
        // Before any view model is set, the initial pass still runs both setters, with count 0 and
        // null text.
        if ((14 & dirtyFlags) != 0) {
            ViewUtilsKt.setButtonBackground(this.confirmButton, count);
        }
        if ((13 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, name);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        // Overwrites the flags with 8, which alone passes both the 13 and 14 masks, so both views
        // are rebound.
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the title and slot 1 is the getBackgroundId value. Other slots request no
        // rebind.
        if (i == 0) {
            return onChangeTitleField((MutableLiveData<String>) obj, i2);
        }
        if (i != 1) {
            return false;
        }
        return onChangeCountField((MutableLiveData<Integer>) obj, i2);
    }

    @Override
    public void setViewModel(ModelSelectViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 makes the next pass re-read and re-register both values from the new view
            // model.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public final boolean onChangeCountField(MutableLiveData<Integer> field, int i) {
        // Only field id 0, used for LiveData changes, marks bit 2. Returning true tells the base
        // class to schedule a rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeTitleField(MutableLiveData<String> field, int i) {
        // Same rule as the count field, marking bit 1.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public WheelPrizeBindingImpl(DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // bindings[2] becomes confirmButton, bindings[1] becomes actionButton, and bindings[0] is
        // the root. The 2 passed up is the number of LiveData slots this class registers.
        super(bindingComponent, v, 2, (TextView) bindings[5], (ImageView) bindings[3], (Button) bindings[2], (ImageView) bindings[4], (LuckyWheelView) bindings[6], (RecyclerView) bindings[8], (ImageView) bindings[7], (RoundTextView) bindings[1]);
        this.confirmButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // A variable of another type fails here with a ClassCastException, and any other id
            // returns false without changing the binding.
            setViewModel((ModelSelectViewModel) variable);
            return true;
        }
        return false;
    }
}
