/*
 * Dice screen binding with nothing bound. Construction maps eighteen slots, casts the seventeen
 * views with ids into the order the base constructor declares, untags the root, attaches the
 * binding to it and schedules one pass. After that pass hasPendingBindings stays false until
 * invalidateAll runs again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.game.utils.DiceImageView;
import com.ralrivik.zyzhuanpan.features.game.utils.DraggableVerticalView;

import androidx.databinding.DataBindingComponent;

import app.game.model.GameMenuViewMode;

/**
 * Binds nothing. invalidateAll replaces the initial -1 with bit 2, and the update pass only clears
 * it.
 */
public class GameDiceBindingImpl extends GameDiceBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the slot for each of the seventeen ids; mapBindings uses it to place each view it
     * finds under the root.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Example: ivBottom has slot 1, so objArr[1] goes in as the base's third view argument,
        // after diceImage from slot 12 and ivBack from slot 14.
        sViewsWithIds.put(R.id.ivBottom, 1);
        sViewsWithIds.put(R.id.tvDiceNumTitle, 2);
        sViewsWithIds.put(R.id.tvDiceReduce, 3);
        sViewsWithIds.put(R.id.tvTextNum, 4);
        sViewsWithIds.put(R.id.tvDiceAdd, 5);
        sViewsWithIds.put(R.id.ivOne, 6);
        sViewsWithIds.put(R.id.ivTwo, 7);
        sViewsWithIds.put(R.id.ivThree, 8);
        sViewsWithIds.put(R.id.ivFour, 9);
        sViewsWithIds.put(R.id.ivFive, 10);
        sViewsWithIds.put(R.id.ivSix, 11);
        sViewsWithIds.put(R.id.diceImage, 12);
        sViewsWithIds.put(R.id.ivTop, 13);
        sViewsWithIds.put(R.id.ivBack, 14);
        sViewsWithIds.put(R.id.tvOpen, 15);
        sViewsWithIds.put(R.id.tvShake, 16);
        sViewsWithIds.put(R.id.tvClose, 17);
    }

    /**
     * The slot count must exceed the largest index in sViewsWithIds, here 17, or mapBindings has
     * no room for that view.
     */
    public GameDiceBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 18 views in total: the root at index 0 and seventeen id'd views at 1 to 17.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    public GameDiceBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Each cast throws at construction if the layout's view at that index has another type.
        // Keep these casts in step with the layout.
        super(bindingComponent, view, 0, (DiceImageView) objArr[12], (ImageView) objArr[14], (ImageView) objArr[1], (ImageView) objArr[10], (ImageView) objArr[9], (ImageView) objArr[6], (ImageView) objArr[11], (ImageView) objArr[8], (DraggableVerticalView) objArr[13], (ImageView) objArr[7], (RoundTextView) objArr[17], (ImageView) objArr[5], (TextView) objArr[2], (ImageView) objArr[3], (RoundTextView) objArr[15], (RoundTextView) objArr[16], (TextView) objArr[4]);
        // Slot 0 is the root, which mapBindings places without an id entry.
        this.rootLayout = (ConstraintLayout) objArr[0];
        // Only the root is untagged here, since no child view is bound.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root as its tag so it can be found from that view.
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
            // True from construction until the first executeBindings, then false until
            // invalidateAll runs again.
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Requests the pass for later; calling invalidateAll again repeats it.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override // app.ui.binding.GameDiceBinding
    public void setViewModel(GameMenuViewMode gameMenuViewMode) {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // Returns true for id 1 whatever the model; a value of another type throws
            // ClassCastException first.
            setViewModel((GameMenuViewMode) variable);
            return true;
        }
        return false;
    }
}
