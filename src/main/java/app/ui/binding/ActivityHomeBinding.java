package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;
import com.ralrivik.zyzhuanpan.R;

/**
 * This binding has no variables or observed fields. It only looks up views, so executeBindings has
 * nothing to apply.
 */
public class ActivityHomeBinding extends ButtonBarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {

        // The ids fill slots 1–16 and slot 0 is the root, which gives the 17 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.address, 1);
        sViewsWithIds.put(R.id.buttonBarLayout, 2);
        sViewsWithIds.put(R.id.cardImage, 3);
        sViewsWithIds.put(R.id.computePrice, 4);
        sViewsWithIds.put(R.id.computePriceLayout, 5);
        sViewsWithIds.put(R.id.confirmLocationButton, 6);
        sViewsWithIds.put(R.id.confirmLocationLayout, 7);
        sViewsWithIds.put(R.id.destination, 8);
        sViewsWithIds.put(R.id.destinationButton, 9);
        sViewsWithIds.put(R.id.destinationLayout, 10);
        sViewsWithIds.put(R.id.moneyImage, 11);
        sViewsWithIds.put(R.id.moneyLayout, 12);
        sViewsWithIds.put(R.id.moneyLocation, 13);
        sViewsWithIds.put(R.id.priceLayout, 14);
        sViewsWithIds.put(R.id.centerText, 15);
        sViewsWithIds.put(R.id.topLayout, 16);
    }

    public ActivityHomeBinding(OooO0OO.OooOO0O.OooOO0_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public ActivityHomeBinding(OooO0OO.OooOO0O.OooOO0_2 bindingComponent, View root, Object[] bindings) {
        // Zero observed fields is why onFieldChange always returns false. The casts follow the
        // superclass parameter order, not slot order.
        super(bindingComponent, root, 0
                , (RoundTextView) bindings[16]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[12]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[11]
                , (TextView) bindings[14]);
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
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
            // Bit 1 is the only flag. hasPendingBindings stays true until executeBindings clears
            // it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // nothing is bound in this layout, only the pending flags are cleared
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
