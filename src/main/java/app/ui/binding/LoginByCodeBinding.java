/*
 * Binds a login-by-code screen to its view model: two text fields, a send-code action, a login
 * button and an agreement check icon. Five LiveData values from the view model drive the views,
 * and each change sets its own bit in dirtyFlags. executeBindings then takes and clears those
 * flags and redraws only what the bits select. Edits in the two text fields flow back into the
 * view model through phoneWatcher and codeWatcher. Clicks go through PositionClickListener into
 * onItemClick, which calls sendCode, login or toggleAgreement. The view model must be supplied
 * through setViewModel or setVariable; until then clicks and edits are dropped.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.ui.listener.PositionClickListener;
import app.ui.utils.ViewUtilsKt;

import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginByCodeViewModel;

public class LoginByCodeBinding extends LoginByCodeBaseBinding implements PositionClickListener.OnItemClickListener {

    @Nullable
    public static final IncludedLayouts includes = null;
    /**
     * Maps layout view ids to their slot in the 13-entry bindings array, here slots 7 to 12. Slots
     * 0 to 6 hold the views that this class binds data or listeners to.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ivTopBg, 7);
        viewsWithIds.put(R.id.viewTitle, 8);
        viewsWithIds.put(R.id.clAccountPassword, 9);
        viewsWithIds.put(R.id.tvLogin, 10);
        viewsWithIds.put(R.id.tvPrivacyAgreement, 11);
        viewsWithIds.put(R.id.tvUserAgreement, 12);
    }
    // views
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout secondaryLayout;
    @NonNull
    public final TextView sendCodeText;

    /**
     * Bit layout: 0x1 is code, 0x2 sendCodeEnabled, 0x4 phone, 0x8 checkIcon and 0x10
     * sendCodeText, matching local field ids 0 to 4. 0x20 marks a new view model and 0x40 a full
     * rebind. The -1 start value is replaced by 0x40 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    public LoginByCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }
    /**
     * localFieldCount 5 gives one observer slot per LiveData id, 0 to 4. Each cast assumes the
     * layout puts a view of that type at that index; a mismatch fails here with
     * ClassCastException.
     */
    public LoginByCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[8]
            );
        // Tags on the bound views are cleared once the bindings array has been built.
        this.buttonLayout.setTag(null);
        this.phoneInput.setTag(null);
        this.codeInput.setTag(null);
        this.imageView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.secondaryLayout = (ConstraintLayout) bindings[3];
        this.secondaryLayout.setTag(null);
        this.sendCodeText = (TextView) bindings[4];
        this.sendCodeText.setTag(null);
        setRootTag(root);
        // listeners
        this.secondClickListener = new PositionClickListener(this, 2);
        this.thirdClickListener = new PositionClickListener(this, 3);
        this.firstClickListener = new PositionClickListener(this, 1);
        // Sets dirtyFlags to 0x40, so the first executeBindings attaches the listeners. Because
        // every data mask includes 0x40, that same pass also reads all five LiveData values.
        invalidateAll();
    }
    // Writes the edited phone text back to viewModel.phone
    public InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read first, but the write below is skipped when there is no view model
            // or no phone LiveData, so typing before setViewModel is not stored.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneInput);
            LoginByCodeViewModel viewModel = LoginByCodeBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPhone = viewModel.getPhone();
                if (viewModelPhone != null) {
                    viewModelPhone.setValue(callbackArg_0);
                }
            }
        }
    };
    // Writes the edited code text back to viewModel.code
    public InverseBindingListener codeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Follows the same path as phoneWatcher, but reads codeInput and writes to
            // viewModel.getCode().
            String callbackArg_0 = TextViewBindingAdapter.getTextString(codeInput);
            LoginByCodeViewModel viewModel = LoginByCodeBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelCode = viewModel.getCode();
                if (viewModelCode != null) {
                    viewModelCode.setValue(callbackArg_0);
                }
            }
        }
    };
    public final View.OnClickListener secondClickListener;
    public final View.OnClickListener thirdClickListener;
    public final View.OnClickListener firstClickListener;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone selects every block in
                // executeBindings and so covers any bits that were pending.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x20 from setViewModel.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Field ids follow the LiveData registration order in executeBindings.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown id returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeCode((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeSendCodeEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangePhone((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeCheckIcon((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeSendCodeText((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the bit and returns true; any other id leaves the flags unchanged and
     * returns false. The four handlers below follow the same pattern with their own bits.
     */
    public final boolean onChangeCode(MutableLiveData<String> viewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSendCodeEnabled(MutableLiveData<Boolean> viewModelSendCodeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePhone(MutableLiveData<String> viewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCheckIcon(MutableLiveData<Integer> viewModelCheckIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSendCodeText(MutableLiveData<String> viewModelSendCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        MutableLiveData<String> viewModelCode = null;
        String viewModelPhoneValue = null;
        MutableLiveData<String> viewModelPhone = null;
        MutableLiveData<Integer> viewModelCheckIcon = null;
        MutableLiveData<Boolean> viewModelSendCodeEnabled = null;
        MutableLiveData<String> viewModelSendCodeText = null;
        String viewModelCodeValue = null;
        String viewModelSendCodeTextValue = null;
        int viewModelCheckIconValue = 0;
        boolean viewModelSendCodeEnabledValue = false;
        // Takes and clears the flags under the lock. A change that arrives during this pass sets
        // fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginByCodeViewModel viewModel = this.viewModel;
        // 0x7f covers every bit, so with no bit set nothing below is read.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Each mask is that field's own bit plus 0x20 and 0x40. Example: setViewModel sets
            // 0x20, and 0x20 & 0x61 is nonzero, so all five LiveData are re-read from the new view
            // model. A phone change sets only 0x4, so only the 0x64 block runs.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.code
                        viewModelCode = viewModel.getCode();
                    }
                // Runs even when viewModelCode is null, so the observer for id 0 moves to the new
                // LiveData, or is dropped when there is none. The id must match its case in
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelCode);
                if (viewModelCode != null) {
                    // read viewModel.code.value
                    viewModelCodeValue = viewModelCode.getValue();
                }
            }
            // For the Boolean and Integer values, safeUnbox turns a null LiveData or a null value
            // into false or 0, so the views still receive a value.
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.sendCodeEnabled
                        viewModelSendCodeEnabled = viewModel.getSendCodeEnabled();
                    }
                updateLiveDataRegistration(1, viewModelSendCodeEnabled);
                // read viewModel.sendCodeEnabled.value
                viewModelSendCodeEnabledValue = ViewDataBinding.safeUnbox(viewModelSendCodeEnabled != null ? viewModelSendCodeEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                updateLiveDataRegistration(2, viewModelPhone);
                if (viewModelPhone != null) {
                    // read viewModel.phone.value
                    viewModelPhoneValue = viewModelPhone.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.checkIcon
                        viewModelCheckIcon = viewModel.getCheckIcon();
                    }
                updateLiveDataRegistration(3, viewModelCheckIcon);
                // read viewModel.checkIcon.value
                viewModelCheckIconValue = ViewDataBinding.safeUnbox(viewModelCheckIcon != null ? viewModelCheckIcon.getValue() : null);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.sendCodeText
                        viewModelSendCodeText = viewModel.getSendCodeText();
                    }
                updateLiveDataRegistration(4, viewModelSendCodeText);
                if (viewModelSendCodeText != null) {
                    // read viewModel.sendCodeText.value
                    viewModelSendCodeTextValue = viewModelSendCodeText.getValue();
                }
            }
        }
        // Listeners and text watchers are attached only on a full rebind (0x40), not on
        // setViewModel. They read this.viewModel when an event fires rather than holding their own
        // reference.
        if ((dirtyFlags & 0x40L) != 0) {
            this.buttonLayout.setOnClickListener(this.secondClickListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.codeInput, null, null, null, codeWatcher);
            this.imageView.setOnClickListener(this.thirdClickListener);
            this.secondaryLayout.setOnClickListener(this.firstClickListener);
        }
        // Setting the text fires phoneWatcher, which writes the same value back to the LiveData.
        // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so the
        // loop stops there.
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.phoneInput, viewModelPhoneValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.codeInput, viewModelCodeValue);
        }
        // The send-code flag is applied to codeInput through ViewUtilsKt.setFocus; sendCodeText
        // only receives its text, below.
        if ((dirtyFlags & 0x62L) != 0) {
            ViewUtilsKt.setFocus(this.codeInput, viewModelSendCodeEnabledValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ViewUtilsKt.setImageRes(this.imageView, viewModelCheckIconValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.sendCodeText, viewModelSendCodeTextValue);
        }
    }

    /**
     * Positions match the ids given to PositionClickListener in the constructor. With no view model
     * set, the click does nothing.
     */
    @Override
    public final void onItemClick(int position, View view) {
        // A position other than 1, 2 or 3 matches no case and does nothing.
        switch (position) {
            case 1: {
                LoginByCodeViewModel viewModel = this.viewModel;
                if ((viewModel!=null)) {
                    viewModel.sendCode();
                }
                break;
            }
            case 2: {
                LoginByCodeViewModel viewModel = this.viewModel;
                if ((viewModel!=null)) {
                    viewModel.login();
                }
                break;
            }
            case 3: {
                LoginByCodeViewModel viewModel = this.viewModel;
                if ((viewModel!=null)) {
                    viewModel.toggleAgreement();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable LoginByCodeViewModel ViewModel) {
        // The field is set before the flag, so the rebind requested below reads the new view
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
                // ORs in 0x20, so pending bits survive. 0x20 alone re-reads every LiveData but
                // skips the 0x40 listener block.
                dirtyFlags |= 0x20L;
        }
        // Uses the same variable id, 2, that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is "vm" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 2) {
            // Any other id returns false, which tells the caller the variable is not part of this
            // layout. An object of another type passed with id 2 throws ClassCastException.
            setViewModel((LoginByCodeViewModel) variable);
            return true;
        }
        return false;
    }
}
