/*
 * Binds a login screen's phone field, agreement checkbox and status text to a LoginViewModel
 * through the data binding runtime. Changes from either side only set bits in mDirtyFlags:
 * LiveData updates arrive through onFieldChange, a new view model through setViewModel, and a full
 * refresh through invalidateAll. executeBindings then takes those bits, re-reads only the affected
 * LiveData and writes them to the views. User edits travel back the other way through the two
 * inverse listeners, and clicks on statusText call sendCode on the view model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.ui.listener.PositionClickListener;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel;

public class LoginFormBinding extends RegisterBinding implements PositionClickListener.OnItemClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each plain layout id to its slot in the bindings array, filling slots 4 to 13; slots 0
     * to 3 are the tagged views that are bound to data.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewTitle, 4);
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.tvPhone, 6);
        sViewsWithIds.put(R.id.viewBorder, 7);
        sViewsWithIds.put(R.id.tvCode, 8);
        sViewsWithIds.put(R.id.tvPrivacyAgreement, 9);
        sViewsWithIds.put(R.id.tvUserAgreement, 10);
        sViewsWithIds.put(R.id.ivBottomArrow, 11);
        sViewsWithIds.put(R.id.tvAgreementTips, 12);
        sViewsWithIds.put(R.id.agreementGroup, 13);
    }

    // views
    public final ConstraintLayout mBoundView0;
    // listeners
    public InverseBindingListener mCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.agreed
            boolean agreedCheckBoxIsChecked = checkBox.isChecked();
            LoginViewModel viewModel1 = viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel1) != null;
            if (viewModelJavaLangObjectNull) {
                // viewModel.agreed != null
                boolean viewModelAgreedJavaLangObjectNull = false;
                MutableLiveData<Boolean> viewModelAgreed = viewModel1.getAgreed();

                viewModelAgreedJavaLangObjectNull = (viewModelAgreed) != null;
                if (viewModelAgreedJavaLangObjectNull) {
                    // Writing here makes the agreed LiveData notify the binding, which sets bit 1,
                    // so the next pass sets the checkbox again from the value just stored.
                    viewModelAgreed.setValue((agreedCheckBoxIsChecked));
                }
            }
        }
    };
    public InverseBindingListener mPhoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // Runs on each text change; the string is pushed into viewModel.phone only when both
            // the view model and its LiveData are non-null, otherwise the edit is dropped.
            String phoneNumber = TextViewBindingAdapter.getTextString(editText);
            boolean viewModelJavaLangObjectNull = false;

            LoginViewModel viewModel1 = viewModel;

            boolean viewModelJavaLangObjectNull1 = (viewModel1) != null;
            if (viewModelJavaLangObjectNull1) {

                MutableLiveData<String> viewModelPhone = viewModel1.getPhone();

                viewModelJavaLangObjectNull = (viewModelPhone) != null;
                if (viewModelJavaLangObjectNull) {


                    viewModelPhone.setValue(phoneNumber);
                }
            }
        }
    };
    // bits: 1 agreed, 2 phone, 4 view model, 8 full rebind
    public long mDirtyFlags = -1L;
    /**
     * Set on statusText during a full rebind; it is built with this binding as its item listener,
     * which leads to onItemClick.
     */
    public final View.OnClickListener mCallback;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        // 14 is the slot count, matching indices 0 to 13 across the tagged views and the
        // sViewsWithIds entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (Group) bindings[13]
                , (CheckBox) bindings[3]
                , (EditText) bindings[1]
                , (ImageView) bindings[5]
                , (ImageView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (View) bindings[7]
                , (View) bindings[4]);
        // Clears the binding tags that mapBindings used to locate these views, leaving their tags
        // free for other use.
        this.checkBox.setTag(null);
        this.editText.setTag(null);
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this,1);
        // Replaces the initial -1 with bit 8 alone and schedules the first pass, which installs
        // listeners and reads both values.
        invalidateAll();
    }

    /**
     * Ignores position and view; with no view model set, the click does nothing.
     */
    @Override
    public final void onItemClick(int position, View view) {
        LoginViewModel viewModel1 = viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel1) != null;
        if (viewModelJavaLangObjectNull) {


            viewModel1.sendCode();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that lands during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel1 = viewModel;
        boolean viewModelAgreedChecked = false;
        String viewModelPhoneGet = null;
        // Mask 13 is 8|4|1 and mask 14 is 8|4|2. For example, flags of 2 (only phone changed) skip
        // the agreed branch and only reset the edit text, while 4 or 8 refreshes both.
        if ((15L & dirtyFlags) != 0) {
            if ((dirtyFlags & 13L) != 0) {

                MutableLiveData<Boolean> viewModelAgreed = null;
                if (viewModel1 != null) {

                    viewModelAgreed = viewModel1.getAgreed();
                }
                // Slot 0 is the id that onFieldChange receives for agreed; re-registering after a
                // view model swap moves the observer to the new LiveData, and passing null drops
                // it.
                updateLiveDataRegistration(0, viewModelAgreed);

                Boolean viewModelAgreedGet = null;
                if (viewModelAgreed != null) {

                    viewModelAgreedGet = viewModelAgreed.getValue();
                }


                // A missing view model, LiveData or value all turn into false, so the checkbox
                // shows unchecked.
                viewModelAgreedChecked = ViewDataBinding.safeUnbox(viewModelAgreedGet);
            }
            if ((dirtyFlags & 14L) != 0) {

                MutableLiveData<String> viewModelPhone = null;
                if (viewModel1 != null) {

                    viewModelPhone = viewModel1.getPhone();
                }
                updateLiveDataRegistration(1, viewModelPhone);

                if (viewModelPhone != null) {

                    viewModelPhoneGet = viewModelPhone.getValue();
                }
            }
        }
        if ((13L & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelAgreedChecked);
        }
        // Listeners are attached only on a full rebind, because they read viewModel each time they
        // fire and don't depend on which view model is current.
        if ((8L & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, mCheckedListener);
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, mPhoneListener);
            this.statusText.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 14L) != 0) {

            TextViewBindingAdapter.setText(this.editText, viewModelPhoneGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because bit 8 already passes every mask in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the registration slots used in executeBindings: 0 for agreed and 1 for
        // phone. Any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAgreed((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelPhone((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelAgreed(MutableLiveData<Boolean> viewModelAgreed, int fieldId) {
        // Only a field id of 0 marks the binding dirty; any other id returns false and leaves the
        // flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelPhone(MutableLiveData<String> viewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 4 passes both masks 13 and 14, so the next pass re-reads and re-registers both
            // LiveData fields from the new view model, even when it is null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is "vm" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 2) {
            // The cast throws ClassCastException if a non-LoginViewModel is passed for this id;
            // all other ids return false.
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }
}
