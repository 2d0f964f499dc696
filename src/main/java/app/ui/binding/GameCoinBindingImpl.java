/*
 * Coin screen binding with no bound expressions. The constructor maps four slots, casts the three
 * non-root views for the base, untags the root, attaches itself to it and schedules one pass. That
 * pass only zeroes mDirtyFlags, so hasPendingBindings is true until then and false afterwards.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.zyzhuanpan.R;

import androidx.databinding.DataBindingComponent;

import app.game.model.ResultViewMode;

/**
 * Binds nothing. invalidateAll sets one dirty bit, 2, and the update pass only clears it.
 */
public class GameCoinBindingImpl extends GameCoinBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives ivBack, ivCoin and tvCreat slots 1 to 3 so mapBindings can place them; the root takes
     * slot 0 without an entry.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * The -1 lasts only until invalidateAll runs in the constructor.
     */
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.ivCoin, 2);
        sViewsWithIds.put(R.id.tvCreat, 3);
    }

    public GameCoinBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 4 views in total: the root at index 0 and the three id'd views at 1 to 3.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public GameCoinBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Local field count 0, so there are no observed slots. Each cast throws at construction if
        // the view in that slot has another type.
        super(bindingComponent, view, 0, (ImageView) objArr[1], (ImageView) objArr[2], (TextView) objArr[3]);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock the writers take.
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Schedules executeBindings for later rather than running it here.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override // app.ui.binding.GameCoinBinding
    public void setViewModel(ResultViewMode resultViewMode) {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // Returns true for id 1 whatever the model, so the runtime treats the variable as
            // handled; a value of another type throws ClassCastException first.
            setViewModel((ResultViewMode) variable);
            return true;
        }
        return false;
    }
}
