/*
 * Connects the login form to LoginViewModel in both directions. setViewModel stores the model,
 * sets bit 8 and asks for a rebind. The rebind pass executeBindings then reads the password,
 * agreed and phone LiveData holders, registers them in observer slots 0 to 2 and writes their
 * values into the views. When a registered holder changes, onFieldChange maps its slot to one
 * dirty bit, so the next pass updates only that view. User edits travel back through the inverse
 * listeners into the same holders, and all dirty-bit access is guarded by this object's monitor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.ui.listener.PositionClickListener;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel;

/**
 * Binds the login layout to a LoginViewModel in both directions. Holder values are pushed into the
 * phone, password and agreement views, and view edits flow back through the three listeners below.
 * The login button's clicks come back here through onItemClick.
 */
public class LoginByPasswordBinding extends LoginByPasswordBaseBinding implements PositionClickListener.OnItemClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5–10 are found by view id. Slots 0–4 are the root and the four bound views, which
        // gives the 11 slots passed to mapBindings.
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.view_line, 6);
        sViewsWithIds.put(R.id.llContent, 7);
        sViewsWithIds.put(R.id.llPhone, 8);
        sViewsWithIds.put(R.id.tvPrivacyAgreement, 9);
        sViewsWithIds.put(R.id.tvUserAgreement, 10);
    }

    // views
    public final ConstraintLayout mBoundView0;
    // listeners
    public InverseBindingListener mCheckedListener = new InverseBindingListener() {
        // Fires when the checked state changes, whether from a tap or from setChecked in
        // executeBindings. Writing the value into agreed can notify slot 1, which sets bit 2 and
        // queues another pass in which the adapter sees no difference and stops.
        @Override
        public void onChange() {
            // Inverse of viewModel.agreed
            boolean agreedCheckBoxIsChecked = checkBox.isChecked();
            // The field is read once, so the null check and the write use the same model.
            LoginViewModel viewModel1 = viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel1) != null;
            if (viewModelJavaLangObjectNull) {
                // viewModel.agreed != null
                boolean viewModelAgreedJavaLangObjectNull = false;
                MutableLiveData<Boolean> viewModelAgreed = viewModel1.getAgreed();

                viewModelAgreedJavaLangObjectNull = (viewModelAgreed) != null;
                if (viewModelAgreedJavaLangObjectNull) {
                    // With a null model or a null agreed holder, the checkbox change is dropped.
                    viewModelAgreed.setValue((agreedCheckBoxIsChecked));
                }
            }
        }
    };
    /**
     * Installed on editText only when a pass handles bit 16, so text typed before the first pass
     * never reaches the model.
     */
    public InverseBindingListener mPhoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // The phone field's text is written into viewModel.getPhone() only when both the model
            // and that holder are non-null.
            String phoneNumber = TextViewBindingAdapter.getTextString(editText);
            // viewModel.phone != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone
            MutableLiveData<String> viewModelPhone = null;
            // viewModel
            LoginViewModel viewModel1 = viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull1 = (viewModel1) != null;
            if (viewModelJavaLangObjectNull1) {


                viewModelPhone = viewModel1.getPhone();

                viewModelJavaLangObjectNull = (viewModelPhone) != null;
                if (viewModelJavaLangObjectNull) {


                    // LiveData.setValue must run on the main thread; this runs from the text
                    // watcher, which is called on that thread.
                    viewModelPhone.setValue(phoneNumber);
                }
            }
        }
    };
    /**
     * Mirrors mPhoneListener for passwordEditText and the password holder; the text is stored
     * exactly as typed, with no trimming.
     */
    public InverseBindingListener mPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // The password field's text goes to viewModel.getPassword(). It is dropped when the
            // model or the holder is null.
            String passwordPasswordEditTextTextString = TextViewBindingAdapter.getTextString(passwordEditText);
            boolean viewModelJavaLangObjectNull = false;

            LoginViewModel viewModel1 = viewModel;

            boolean viewModelJavaLangObjectNull1 = (viewModel1) != null;
            if (viewModelJavaLangObjectNull1) {

                MutableLiveData<String> viewModelPassword = viewModel1.getPassword();

                viewModelJavaLangObjectNull = (viewModelPassword) != null;
                if (viewModelJavaLangObjectNull) {


                    // Setting the holder notifies slot 0, which sets bit 1. The next pass calls
                    // setText with the same string, and the adapter skips unchanged text, so the
                    // edit does not loop.
                    viewModelPassword.setValue(passwordPasswordEditTextTextString);
                }
            }
        }
    };
    // bits: 1 password, 2 agreed, 4 phone, 8 view model, 16 full rebind
    public long mDirtyFlags = -1L;
    /**
     * This click listener is attached to the login button and routes to onItemClick with position
     * 1.
     */
    public final View.OnClickListener mCallback;

    public LoginByPasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public LoginByPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed holders, matching registration ids 0 (password), 1 (agreed)
        // and 2 (phone). The casts follow the superclass parameter order, not slot order, so
        // reordering them puts views in the wrong fields.
        super(bindingComponent, root, 3
                , (CheckBox) bindings[4]
                , (EditText) bindings[1]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (Button) bindings[3]
                , (EditText) bindings[2]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (View) bindings[6]);
        // mapBindings has already located these views by their tags, so the tags are cleared to
        // leave the views untagged.
        this.checkBox.setTag(null);
        this.editText.setTag(null);
        this.loginButton.setTag(null);
        this.passwordEditText.setTag(null);
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        this.mBoundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this,1);
        // This replaces the initial -1 with only the full-rebind bit, so the first pass attaches
        // the listeners and reads every holder.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Reading the field once means the null check and the call act on the same model, even if
        // setViewModel runs in between.
        LoginViewModel viewModel1 = viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel1) != null;
        if (viewModelJavaLangObjectNull) {


            // The position argument is ignored. Without a model the click does nothing.
            viewModel1.onLoginClick();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock. A change reported during binding sets
        // fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One snapshot of the model serves the whole pass, so all three holders come from the same
        // object.
        LoginViewModel viewModel1 = viewModel;
        String viewModelPasswordGet = null;
        boolean viewModelAgreedChecked = false;
        String viewModelPhoneGet = null;
        // Each mask is one field bit plus the view-model bit (8) and the full-rebind bit (16),
        // e.g. 25 = 16 + 8 + 1 for password. So a new model or invalidateAll re-reads every
        // holder.
        if ((31L & dirtyFlags) != 0) {
            // Example: after only setViewModel, dirtyFlags is 8. Then 8 & 25, 8 & 26 and 8 & 28
            // are all nonzero, so every holder is re-read and re-registered, while 8 & 16 is 0, so
            // no listener is attached again.
            if ((dirtyFlags & 25L) != 0) {

                MutableLiveData<String> viewModelPassword = null;
                if (viewModel1 != null) {

                    viewModelPassword = viewModel1.getPassword();
                }
                // This is called even with a null holder, so the registration left from a previous
                // model is replaced.
                updateLiveDataRegistration(0, viewModelPassword);

                if (viewModelPassword != null) {

                    viewModelPasswordGet = viewModelPassword.getValue();
                }
            }
            // Example: after only a checkbox change, dirtyFlags is 2. Then 2 & 25 and 2 & 28 are
            // 0, so only this branch and the setChecked step run.
            if ((dirtyFlags & 26L) != 0) {

                MutableLiveData<Boolean> viewModelAgreed = null;
                if (viewModel1 != null) {

                    viewModelAgreed = viewModel1.getAgreed();
                }
                updateLiveDataRegistration(1, viewModelAgreed);

                Boolean viewModelAgreedGet = null;
                if (viewModelAgreed != null) {

                    viewModelAgreedGet = viewModelAgreed.getValue();
                }


                // A null holder or a null value unboxes to false, which leaves the checkbox
                // unchecked.
                viewModelAgreedChecked = ViewDataBinding.safeUnbox(viewModelAgreedGet);
            }
            if ((dirtyFlags & 28L) != 0) {

                MutableLiveData<String> viewModelPhone = null;
                if (viewModel1 != null) {

                    viewModelPhone = viewModel1.getPhone();
                }
                updateLiveDataRegistration(2, viewModelPhone);

                if (viewModelPhone != null) {

                    viewModelPhoneGet = viewModelPhone.getValue();
                }
            }
        }
        // The adapter calls setChecked only when the state differs, so re-binding an unchanged
        // value does not fire mCheckedListener.
        if ((26L & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelAgreedChecked);
        }
        if ((16L & dirtyFlags) != 0) {

            // Listeners are attached only on a full rebind (bit 16). setViewModel alone does not
            // reattach them.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, mCheckedListener);
            // The three nulls install no before, on or after callbacks, so only mPhoneListener's
            // change callback is attached to the phone field.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, mPhoneListener);
            // mCallback leads to onItemClick, which uses whichever model is current at click time,
            // not the one present here.
            this.loginButton.setOnClickListener(mCallback);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, mPasswordListener);
        }
        // This runs after the watchers are attached. On the first pass, filling the field with a
        // stored phone can call mPhoneListener, which writes the same string back and causes one
        // extra pass.
        if ((dirtyFlags & 28L) != 0) {

            // A null model or holder writes null text into the phone field.
            TextViewBindingAdapter.setText(this.editText, viewModelPhoneGet);
        }
        // Runs for bits 1, 8 and 16; a null model or holder puts null text into the password field
        // as well.
        if ((dirtyFlags & 25L) != 0) {

            TextViewBindingAdapter.setText(this.passwordEditText, viewModelPasswordGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including bit 16, which the constructor leaves set until the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, because bit 16 is part of every mask and forces all
            // steps anyway.
            mDirtyFlags = 0x10L;
        }
        // requestRebind only queues the pass, and hasPendingBindings reports true until it runs.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids must match the updateLiveDataRegistration slots: 0 password, 1 agreed, 2
        // phone.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelAgreed((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelPhone((MutableLiveData<String>) object, fieldId);
        }
        // Any other slot is not registered, so a change there is ignored.
        return false;
    }

    /**
     * Returning true tells the framework to queue a rebind, and the bit set here limits that pass
     * to the agreed steps.
     */
    public final boolean onChangeViewModelAgreed(MutableLiveData<Boolean> viewModelAgreed, int fieldId) {
        // Only fieldId 0 sets the agreed bit (2). Any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 2, setting bit 4 so the next pass re-reads the phone holder.
     */
    public final boolean onChangeViewModelPhone(MutableLiveData<String> viewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 0, setting bit 1 for the password holder.
     */
    public final boolean onChangeViewModelPassword(MutableLiveData<String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        // A null model is accepted; the next pass then unregisters all three holders, unchecks the
        // box and empties both fields.
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 8 makes the next pass re-read and re-register all three holders of the new
            // model.
            mDirtyFlags |= 0x8L;
        }
        // Property id 2 matches the id setVariable accepts, so callbacks watching this binding are
        // told the model changed.
        notifyPropertyChanged(2);
        // This queues the pass that runs executeBindings with bit 8 set.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is "vm" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 2) {
            // The cast throws ClassCastException if id 2 is given an object of another type.
            setViewModel((LoginViewModel) variable);
            return true;
        }
        // Every other id, including 1, is rejected with false.
        return false;
    }
}
