package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.zyzhuanpan.R;

import OooO0OO.OooOO0O.OooOO0_2;

import app.game.model.ResultViewMode;

/**
 * Binds nothing. requestRebind sets one dirty bit, 2, and the update pass only clears it.
 */
public class HeaderBindingImpl extends HeaderBinding {
    public static final ViewDataBinding.OooOO0O_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.image, 1);
        sViewsWithIds.put(R.id.gps_img, 2);
        sViewsWithIds.put(R.id.title_result_bar, 3);
    }

    public HeaderBindingImpl(OooOO0_2 bindingComponent, View view) {
        // 4 views in total: the root at index 0 and the three id'd views at 1 to 3.
        this(bindingComponent, view, OooOo0(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public HeaderBindingImpl(OooOO0_2 bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (ImageView) objArr[1], (ImageView) objArr[2], (TextView) objArr[3]);
        this.rootLayout = (ConstraintLayout) objArr[0];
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

    @Override // app.ui.binding.HeaderBinding
    public void setViewModel(ResultViewMode resultViewMode) {
    }
}
