/*
 * Binds the bomb game's enabled LiveData to which of two buttons shows, and wires both buttons to
 * toggle it. The constructor maps nine views, keeps the root and the buttons, builds two position
 * listeners and requests a full pass. Each executeBindings takes and clears the dirty bits under
 * the lock, registers the model's enabled LiveData in observed slot 0, reads it and sets
 * visibilities. onChangeData and setViewModel add bits back, so a new value or a new model leads
 * to another pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.game.model.BombGameViewMode;
import app.ui.listener.PositionClickListener;

import com.fensalia.corners.RoundTextView;
import com.ralrivik.zyzhuanpan.R;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

/**
 * Uses the same mDirtyFlags scheme: bit 1 is the observed enabled value, bit 2 a new view model,
 * bit 4 a full rebind.
 */
public class GameBombBindingImpl extends GameBombBinding implements PositionClickListener.OnItemClickListener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 3 to 8 to views with ids; the buttons at 1 and 2 have no entry, so mapBindings
     * finds them by their binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Built once with a fixed id and handed to onItemClick on click; attached to a button during
     * the full pass.
     */
    public final View.OnClickListener firstClickListener;
    /**
     * invalidateAll replaces this with 4 before the constructor returns.
     */
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;
    public final View.OnClickListener secondClickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only indices 0 to 2 are the root and the bound buttons. Indices 3 to 8 are views with
        // ids but no bindings.
        sViewsWithIds.put(R.id.viewBlue, 3);
        sViewsWithIds.put(R.id.viewRed, 4);
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.rvBombList, 6);
        sViewsWithIds.put(R.id.gifImageView, 7);
        sViewsWithIds.put(R.id.ivSet, 8);
    }

    public GameBombBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Nine slots, one more than the highest index, 8, used in sViewsWithIds and by the casts.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    public GameBombBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Local field count 1 reserves observed slot 0 for the enabled LiveData. The buttons go in
        // from slots 1 and 2, and the other six views are cast and passed but not kept by the
        // base.
        super(bindingComponent, view, 1, (RoundTextView) objArr[1], (RoundTextView) objArr[2], (ImageView) objArr[7], (ImageView) objArr[5], (ImageView) objArr[8], (RecyclerView) objArr[6], (View) objArr[3], (View) objArr[4]);
        // Clears the buttons' binding tags now that mapBindings has found them.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // The ids are crossed: firstClickListener carries 2 and secondClickListener carries 1.
        // Both ids lead to toggleEnabled.
        this.firstClickListener = new PositionClickListener(this, 2);
        this.secondClickListener = new PositionClickListener(this, 1);
        // Sets bit 4, so the first pass wires the listeners and sets visibilities even before a
        // model exists.
        invalidateAll();
    }

    @Override // app.ui.listener.PositionClickListener.OnItemClickListener
    public final void onItemClick(int i, View view) {
        // Either id toggles the same state, so both buttons act alike.
        if (i == 1) {
            // The model is read at click time, so a click before setViewModel does nothing.
            BombGameViewMode bombGameViewMode = this.viewModel;
            if (bombGameViewMode != null) {
                bombGameViewMode.toggleEnabled();
            }
        } else if (i == 2) {
            BombGameViewMode bombGameViewMode2 = this.viewModel;
            if (bombGameViewMode2 != null) {
                bombGameViewMode2.toggleEnabled();
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        int i;
        int i2;
        long j;
        long j2;
        synchronized (this) {
            j = this.mDirtyFlags;
            // The flags are copied and zeroed under the lock and the pass then works on the copy,
            // so bits set during the pass cause another pass instead of being lost.
            this.mDirtyFlags = 0L;
        }
        BombGameViewMode bombGameViewMode = this.viewModel;
        // Nonzero when the value changed (1), a model was set (2) or a full pass was asked for
        // (4); any of these re-reads the value.
        long j3 = j & 7;
        if (j3 != 0) {
            LiveData<Boolean> enabled = bombGameViewMode != null ? bombGameViewMode.getEnabled() : null;
            // Puts the current LiveData in slot 0 and drops the observer of an earlier one; with
            // no model the slot is emptied. The runtime observes LiveData only once a lifecycle
            // owner is set on the binding.
            updateLiveDataRegistration(0, enabled);
            // safeUnbox turns a null value, or a missing LiveData, into false. Example: with no
            // model yet the result is false, so primaryButton is VISIBLE and secondaryButton GONE.
            boolean isEnabled = ViewDataBinding.safeUnbox(enabled != null ? enabled.getValue() : null);
            if (j3 != 0) {
                if (isEnabled) {
                    j2 = j | 16;
                    j = 64;
                } else {
                    j2 = j | 8;
                    j = 32;
                }
                j = j2 | j;
            }
            // Exactly one button shows. When enabled, secondaryButton is 0 (VISIBLE) and
            // primaryButton is 8 (GONE). When disabled, the reverse applies.
            i2 = isEnabled ? View.VISIBLE : View.GONE;
            i = isEnabled ? View.GONE : View.VISIBLE;
        } else {
            // These zeros are never applied, because the visibility block below needs the same
            // mask.
            i = 0;
            i2 = 0;
        }
        // Listeners are attached only on the full-rebind bit 4. primaryButton gets id 1 and
        // secondaryButton gets id 2.
        if ((j & 4) != 0) {
            this.primaryButton.setOnClickListener(this.secondClickListener);
            this.secondaryButton.setOnClickListener(this.firstClickListener);
        }
        // Uses the same mask as the read above, so i and i2 are always the values just computed.
        if ((j & 7) != 0) {
            this.primaryButton.setVisibility(i);
            this.secondaryButton.setVisibility(i2);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending until the first pass, and again after any value change, model change or
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the only observed slot; its changes go to onChangeData.
        if (i != 0) {
            return false;
        }
        // Only observed slot 0, the enabled value, exists. Other slots report no change.
        return onChangeData((MutableLiveData) obj, i2);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // app.ui.binding.GameBombBinding
    public void setViewModel(BombGameViewMode bombGameViewMode) {
        this.viewModel = bombGameViewMode;
        synchronized (this) {
            // ORed in, so bits pending for other reasons are kept.
            this.mDirtyFlags |= 2;
        }
        // 1 is the viewModel BR id, so listeners on this binding's viewModel property are told of
        // the change.
        notifyPropertyChanged(1);
        // Schedules the pass that reads enabled from the new model.
        super.requestRebind();
    }

    public final boolean onChangeData(MutableLiveData<Boolean> mutableData, int i) {
        // Only field id 0 marks bit 1 dirty. Other ids return false.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 makes j & 7 nonzero in the next pass, which reads the new value; returning
            // true tells the runtime to schedule that pass.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // A variable of another type throws ClassCastException here.
            setViewModel((BombGameViewMode) variable);
            return true;
        }
        return false;
    }
}
