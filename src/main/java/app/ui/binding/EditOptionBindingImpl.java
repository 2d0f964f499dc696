/*
 * Binds a LabelEditViewModel to the option-editing views in both directions. Three LiveData values
 * (new option text, custom option list and title) flow into inputA, titleView and inputB, and
 * typed text flows back through the two inverse listeners. Change notices, setViewModel and
 * invalidateAll only set bits in dirtyFlags, and executeBindings later takes and clears those bits
 * and refreshes just the views they cover. Taps on iconView and panelLayout reach onItemClick,
 * which calls addOption or submit on the view model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundLinearLayout;
import com.ralrivik.zyzhuanpan.R;

import java.util.List;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import app.collect.model.RateBean;
import app.game.viewmodel.LabelEditViewModel;
import app.ui.listener.PositionClickListener;

public class EditOptionBindingImpl extends EditOptionBinding implements PositionClickListener.OnItemClickListener {

    /**
     * sViewsWithIds maps six view ids to slots 6 to 11 of the twelve-slot bindings array that
     * mapBindings fills, while slots 0 to 5 hold the bound views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    /**
     * Both click listeners route through PositionClickListener back into onItemClick, carrying 1
     * for add and 2 for submit.
     */
    public final View.OnClickListener addListener;
    public final View.OnClickListener submitListener;
    /**
     * Typed text in inputA goes into the view model's newOption. While the view model or newOption
     * is null the edit is dropped, so nothing typed before setViewModel is kept.
     */
    public InverseBindingListener inputAListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputA = TextViewBindingAdapter.getTextString(EditOptionBindingImpl.this.inputA);
            LabelEditViewModel viewModel = EditOptionBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> name = viewModel.getNewOption();
                if (name != null) {
                    name.setValue(inputA);
                }
            }
        }
    };
    /**
     * Same path for inputB, writing into the title, with the same null checks.
     */
    public InverseBindingListener inputBListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputB = TextViewBindingAdapter.getTextString(EditOptionBindingImpl.this.inputB);
            LabelEditViewModel viewModel = EditOptionBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> hint = viewModel.getTitle();
                if (hint != null) {
                    hint.setValue(inputB);
                }
            }
        }
    };
    // 1: name, 2: options, 4: hint, 8: view model, 16: initial binding
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.includeTitleLayout, 6);
        sViewsWithIds.put(R.id.clRoot, 7);
        sViewsWithIds.put(R.id.rvSelectLabel, 8);
        sViewsWithIds.put(R.id.rvAllLabel, 9);
        sViewsWithIds.put(R.id.rvItemList, 10);
        sViewsWithIds.put(R.id.addItemLayout, 11);
    }

    /**
     * mapBindings collects twelve views under v into an array, which the other constructor unpacks
     * by slot.
     */
    public EditOptionBindingImpl(DataBindingComponent bindingComponent, View v) {
        this(bindingComponent, v, mapBindings(bindingComponent, v, 12, sIncludes, sViewsWithIds));
    }

    // position 1 comes from the icon view, position 2 from the panel layout
    @Override
    public final void onItemClick(int position, View view) {
        // Any position other than 1 or 2, or a click while no view model is set, does nothing.
        if (position != 1) {
            if (position == 2 && this.viewModel != null) {
                this.viewModel.submit();
            }
        } else if (this.viewModel != null) {
            this.viewModel.addOption();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String title;
        String optionsTitle;
        String newOption;
        // Flags are read and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LabelEditViewModel viewModel = this.viewModel;
        // Each mask is one value's bit plus 8 and 16, so a new view model or a full invalidation
        // refreshes all three values, and 31 covers every bit. For example, after construction and
        // setViewModel the flags are 16|8 = 24, and 24&25, 24&26 and 24&28 are all non-zero.
        if ((31 & dirtyFlags) != 0) {
            if ((dirtyFlags & 25) != 0) {
                LiveData name = viewModel != null ? viewModel.getNewOption() : null;
                // Registering in slot 0 observes the current view model's LiveData, and a null
                // argument drops the observer from that slot, so switching view models moves the
                // listener. LiveData changes only arrive once a lifecycle owner is set on the
                // binding.
                updateLiveDataRegistration(0, name);
                if (name != null) {
                    newOption = (String) name.getValue();
                } else {
                    newOption = null;
                }
            } else {
                newOption = null;
            }
            if ((dirtyFlags & 26) != 0) {
                LiveData options = viewModel != null ? viewModel.getCustomOptions() : null;
                updateLiveDataRegistration(1, options);
                // With no view model or no list the count falls back to 0. A list of 3 items puts
                // 3 into the label text.
                List<RateBean> data = options != null ? (List<RateBean>) options.getValue() : null;
                int size = data != null ? data.size() : 0;
                optionsTitle = "选项（已添加" + String.valueOf(size) + "个）:";
            } else {
                optionsTitle = null;
            }
            if ((dirtyFlags & 28) != 0) {
                LiveData hint = viewModel != null ? viewModel.getTitle() : null;
                updateLiveDataRegistration(2, hint);
                if (hint != null) {
                    title = (String) hint.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
        } else {
            title = null;
            optionsTitle = null;
            newOption = null;
        }
        // setText skips a view whose text already matches, so echoing back a value that came from
        // typing does not rewrite the field or loop through the inverse listener again.
        if ((dirtyFlags & 25) != 0) {
            TextViewBindingAdapter.setText(this.inputA, newOption);
        }
        // Bit 16 is set only by invalidateAll, so watchers and click listeners are attached once
        // per full invalidation rather than on each value change. On the first pass inputA gets
        // its text before its watcher exists, so that initial fill is not written back.
        if ((dirtyFlags & 16) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputA, null, null, null, this.inputAListener);
            TextViewBindingAdapter.setTextWatcher(this.inputB, null, null, null, this.inputBListener);
            this.iconView.setOnClickListener(this.addListener);
            this.panelLayout.setOnClickListener(this.submitListener);
        }
        if ((dirtyFlags & 28) != 0) {
            TextViewBindingAdapter.setText(this.inputB, title);
        }
        if ((dirtyFlags & 26) != 0) {
            TextViewBindingAdapter.setText(this.titleView, optionsTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * This overwrites the flags with 16 rather than OR-ing into them. 16 alone still passes the
     * 25, 26 and 28 masks, so every view is refreshed and the listeners are attached again.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is the new option, 1 the
        // option list and 2 the title. Unknown slots return false, so no rebind is requested.
        if (i == 0) {
            return onChangeNameField((MutableLiveData<String>) obj, i2);
        }
        if (i == 1) {
            return onChangeOptionsField((MutableLiveData<List<RateBean>>) obj, i2);
        }
        if (i != 2) {
            return false;
        }
        return onChangeHintField((MutableLiveData<String>) obj, i2);
    }

    @Override
    public void setViewModel(LabelEditViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 8 forces all three LiveData values to be re-read and re-registered against the new
        // view model. notifyPropertyChanged(1) reports the viewModel variable as changed to
        // callbacks on this binding.
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public final boolean onChangeNameField(MutableLiveData<String> field, int i) {
        // Only field id 0, the id a LiveData change is reported with, marks bit 1. Returning true
        // lets the base class schedule the rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeOptionsField(MutableLiveData<List<RateBean>> field, int i) {
        // Same rule as the name field, marking bit 2.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeHintField(MutableLiveData<String> field, int i) {
        // Same rule again, marking bit 4.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    public EditOptionBindingImpl(DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // The 3 passed up is the number of LiveData slots this class registers. Slots 0 to 5 hold
        // the bound views and slots 6 to 11 hold the views from sViewsWithIds.
        super(bindingComponent, v, 3, (RoundLinearLayout) bindings[11], (ConstraintLayout) bindings[7], (EditText) bindings[4], (EditText) bindings[1], (View) bindings[6], (ImageView) bindings[3], (RoundLinearLayout) bindings[5], (RecyclerView) bindings[9], (RecyclerView) bindings[10], (RecyclerView) bindings[8]);
        this.inputA.setTag(null);
        this.inputB.setTag(null);
        this.iconView.setTag(null);
        this.panelLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(v);
        // Both listeners are created before invalidateAll, because the first binding pass attaches
        // them to the views.
        this.addListener = new PositionClickListener(this, 1);
        this.submitListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // A variable of another type fails here with a ClassCastException.
            setViewModel((LabelEditViewModel) variable);
            return true;
        }
        return false;
    }
}
