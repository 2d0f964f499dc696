/*
 * Connects the login layout to LoginViewModel in both directions. The code LiveData is copied into
 * the edit text, and edits flow back through textWatcher. The two text views call sendCode and
 * loginByCode through PositionClickListener ids 1 and 2. Each change sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears the bits under the lock and redoes only
 * the work those bits cover. Because the constructor calls invalidateAll, the first pass attaches
 * the listeners.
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

import app.ui.listener.PositionClickListener;

import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

public class LoginBindingImpl extends LoginBinding implements PositionClickListener.OnItemClickListener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final View.OnClickListener firstClickListener;
    /**
     * Bit 1 means the code LiveData changed, bit 2 means the view model was replaced, and bit 4
     * means a full refresh that also attaches listeners. The initial -1 is overwritten by
     * invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;
    public final View.OnClickListener secondClickListener;
    // Writes the edited text back into the view model
    public InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Does nothing if there is no view model or no code LiveData, so typing before
            // setViewModel changes nothing outside the view.
            String charSequence = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.editText);
            LoginViewModel loginViewModel = LoginBindingImpl.this.viewModel;
            if (loginViewModel != null) {
                MutableLiveData<String> inputText = loginViewModel.getCode();
                if (inputText != null) {
                    inputText.setValue(charSequence);
                }
            }
        }
    };

    static {
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions get slots 4 to 8. Slots 0 to 3 hold the root, the
        // first text view, the edit text and the second text view, which are located by tag.
        sViewsWithIds.put(R.id.viewTitle, 4);
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.tvTips, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.vBack, 8);
    }

    public LoginBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    public LoginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Declares one observed field, slot 0, which is used for the code LiveData.
        super(bindingComponent, view, 1, (EditText) objArr[2], (ImageView) objArr[5], (TextView) objArr[1], (TextView) objArr[3], (TextView) objArr[6], (TextView) objArr[7], (View) objArr[8], (View) objArr[4]);
        this.editText.setTag(null);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.firstTextView.setTag(null);
        this.secondTextView.setTag(null);
        setRootTag(view);
        // Each listener carries a fixed id that onItemClick maps to a view-model action.
        this.firstClickListener = new PositionClickListener(this, 1);
        this.secondClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override // app.ui.listener.PositionClickListener.OnItemClickListener
    public final void onItemClick(int i, View view) {
        if (i == 1) {
            LoginViewModel loginViewModel = this.viewModel;
            if (loginViewModel != null) {
                loginViewModel.sendCode();
            }
        } else if (i == 2) {
            LoginViewModel loginViewModel2 = this.viewModel;
            if (loginViewModel2 != null) {
                loginViewModel2.loginByCode();
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            // Reading and zeroing the flags under the lock means a flag set during the pass waits
            // for the next rebind instead of being lost.
            this.mDirtyFlags = 0L;
        }
        LoginViewModel loginViewModel = this.viewModel;
        // Any of the three bits re-reads the code. For example, a typed edit sets only bit 1, so
        // the flags are 1: 1 & 7 updates the text, but 1 & 4 skips the listener setup.
        long j2 = j & 7;
        String str = null;
        if (j2 != 0) {
            LiveData<String> inputText = loginViewModel != null ? loginViewModel.getCode() : null;
            // Registers the current LiveData under field 0, so that after a view model swap the
            // new LiveData is the one observed.
            updateLiveDataRegistration(0, inputText);
            if (inputText != null) {
                str = inputText.getValue();
            }
        }
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.editText, str);
        }
        if ((j & 4) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, this.textWatcher);
            this.firstTextView.setOnClickListener(this.firstClickListener);
            this.secondTextView.setOnClickListener(this.secondClickListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only field 0, the code LiveData, is observed.
        if (i != 0) {
            return false;
        }
        return onChangeData((MutableLiveData) obj, i2);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // app.ui.binding.LoginBinding
    public void setViewModel(LoginViewModel loginViewModel) {
        this.viewModel = loginViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Uses the same id 2 that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public final boolean onChangeData(MutableLiveData<String> mutableData, int i) {
        // Only a field id of 0 marks the code as dirty, and any other id returns false.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is "vm" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 2) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }
}
