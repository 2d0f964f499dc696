/*
 * Concrete binding for the guess-number layout that finds its views but never writes data into
 * them. The two-argument constructor has mapBindings collect the root and five id-tagged views
 * into a six-slot array. The three-argument constructor casts those slots into the parent and
 * marks the binding dirty. The rebind pass that follows calls executeBindings, which only zeroes
 * dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivik.zyzhuanpan.R;

import androidx.databinding.DataBindingComponent;
import app.game.model.GuessNumberViewMode;

/**
 * Binding with no observed fields. setViewModel keeps nothing, so executeBindings only clears the
 * flags.
 */
public class GameGuessNumBindingImpl extends GameGuessNumBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    /**
     * Read and written only inside synchronized (this); any nonzero value makes hasPendingBindings
     * report work.
     */
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is the slot mapBindings fills with the view carrying that id, and the
        // constructor casts slot 1 to ImageView, so slot and type must agree.
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.ivSet, 2);
        sViewsWithIds.put(R.id.rvNumList, 3);
        sViewsWithIds.put(R.id.llContent, 4);
        sViewsWithIds.put(R.id.tvCreat, 5);
    }

    public GameGuessNumBindingImpl(DataBindingComponent bindingComponent, View v) {
        // There are 6 slots: the root at 0 and five views from sViewsWithIds at 1 to 5.
        this(bindingComponent, v, mapBindings(bindingComponent, v, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 marks the initial pass; assigning it replaces the -1 from the field initializer.
            this.dirtyFlags = 2;
        }
        // Called after the lock is released, it schedules the pass that will call executeBindings.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is registered (local field count 0), so changes are never handled.
        return false;
    }

    /**
     * The view model is neither stored nor used to trigger a rebind.
     */
    @Override
    public void setViewModel(GuessNumberViewMode viewModel) {
    }

    public GameGuessNumBindingImpl(DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // Slots are passed in parameter order, so slot 4 (llContent) comes before slot 3
        // (rvNumList).
        super(bindingComponent, v, 0, (ImageView) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[4], (RecyclerView) bindings[3], (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            setViewModel((GuessNumberViewMode) variable);
            return true;
        }
        // Any other id returns false, telling the caller this layout has no such variable.
        return false;
    }
}
