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

import OooO0OO.OooOO0O.OooOO0_2;

import app.game.model.GameMenuViewMode;

/**
 * Binds nothing. requestRebind replaces the initial -1 with bit 2, and the update pass only clears
 * it.
 */
public class GameBindingImpl extends GameBinding {
    public static final ViewDataBinding.OooOO0O_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.image_color, 1);
        sViewsWithIds.put(R.id.liner_item_level, 2);
        sViewsWithIds.put(R.id.liner_item_time, 3);
        sViewsWithIds.put(R.id.end_count_level, 4);
        sViewsWithIds.put(R.id.end_result_text, 5);
        sViewsWithIds.put(R.id.img_setting_clockwise, 6);
        sViewsWithIds.put(R.id.img_setting_clockwise_left, 7);
        sViewsWithIds.put(R.id.img_setting_clockwise_top, 8);
        sViewsWithIds.put(R.id.img_setting_clockwise_right, 9);
        sViewsWithIds.put(R.id.img_setting_clockwise_bottom, 10);
        sViewsWithIds.put(R.id.img_setting_center, 11);
        sViewsWithIds.put(R.id.draggableVerticalView, 12);
        sViewsWithIds.put(R.id.img_setting, 13);
        sViewsWithIds.put(R.id.image, 14);
        sViewsWithIds.put(R.id.stop_game, 15);
        sViewsWithIds.put(R.id.start_Up_game, 16);
        sViewsWithIds.put(R.id.end_count_time, 17);
    }

    public GameBindingImpl(OooOO0_2 bindingComponent, View view) {
        // 18 views in total: the root at index 0 and seventeen id'd views at 1 to 17.
        this(bindingComponent, view, OooOo0(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    public GameBindingImpl(OooOO0_2 bindingComponent, View view, Object[] objArr) {
        // Each cast throws at construction if the layout's view at that index has another type.
        // Keep these casts in step with the layout.
        super(bindingComponent, view, 0, (DiceImageView) objArr[12], (ImageView) objArr[14], (ImageView) objArr[1], (ImageView) objArr[10], (ImageView) objArr[9], (ImageView) objArr[6], (ImageView) objArr[11], (ImageView) objArr[8], (DraggableVerticalView) objArr[13], (ImageView) objArr[7], (RoundTextView) objArr[17], (ImageView) objArr[5], (TextView) objArr[2], (ImageView) objArr[3], (RoundTextView) objArr[15], (RoundTextView) objArr[16], (TextView) objArr[4]);
        this.rootLayout = (ConstraintLayout) objArr[0];
        // Only the root is untagged here, since no child view is bound.
        this.rootLayout.setTag(null);
        OooOooO(view);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void OooOO0() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean OooOOo() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void requestRebind() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        OooOoO();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean OooOo0O(int i, Object obj, int i2) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override // app.ui.binding.GameBinding
    public void setViewModel(GameMenuViewMode gameMenuViewMode) {
    }
}
