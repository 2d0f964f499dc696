/*
 * Builds the user-info binding from an inflated view tree. The static table gives each view id its
 * slot, and the two-argument constructor has mapBindings fill an array from root using that table.
 * The three-argument constructor casts the slots into the superclass's parameter order, clears the
 * root's tag, attaches the binding to root and marks it dirty. invalidateAll, hasPendingBindings
 * and executeBindings share mDirtyFlags, and each touches it only under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;
import com.ralrivik.zyzhuanpan.R;

/**
 * This binding has no variables or observed fields. It only looks up views, so executeBindings has
 * nothing to apply.
 */
public class UserInfoBindingImpl extends UserInfoBinding {

    /**
     * Null means no child layout is bound as a nested binding, so includeTitleLayout in slot 1
     * comes back as a plain View.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Filled once by the static block before any instance exists. mapBindings reads it to place
     * each found view into its slot.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 1 before the
     * first rebind can run.
     */
    public long mDirtyFlags = -1L;

    static {

        // The ids fill slots 1–16 and slot 0 is the root, which gives the 17 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.includeTitleLayout, 1);
        sViewsWithIds.put(R.id.llAvatar, 2);
        sViewsWithIds.put(R.id.ivAvatar, 3);
        sViewsWithIds.put(R.id.llName, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.llGender, 6);
        sViewsWithIds.put(R.id.tvGender, 7);
        sViewsWithIds.put(R.id.llBirthday, 8);
        sViewsWithIds.put(R.id.tvBirthday, 9);
        sViewsWithIds.put(R.id.llPhone, 10);
        sViewsWithIds.put(R.id.tvPhone, 11);
        sViewsWithIds.put(R.id.ivPhoneArrow, 12);
        sViewsWithIds.put(R.id.llWx, 13);
        sViewsWithIds.put(R.id.tvWx, 14);
        sViewsWithIds.put(R.id.ivWxArrow, 15);
        sViewsWithIds.put(R.id.btLoginOut, 16);
    }

    public UserInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array is built here and handed to the three-argument constructor, which does all the
        // casting. A slot whose view is not found stays null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public UserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the tag that mapBindings used to find the root, so the root view carries no
        // binding tag afterwards.
        this.rootLayout.setTag(null);
        // Stores this binding on root, which is where DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);

        // Marks the binding dirty and schedules its first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags is a long, and the JVM need not make plain reads and writes of a long
        // atomic. Every access takes the same lock, so this read never sees a half-written value.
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
        // Called outside the lock. It schedules executeBindings rather than running it, so
        // hasPendingBindings reads true until that scheduled run.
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
            // Resetting to 0 is the whole effect, so hasPendingBindings stays false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the layout declares no variables
        return false;
    }
}
