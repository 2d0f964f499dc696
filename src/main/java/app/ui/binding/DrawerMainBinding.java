/*
 * Binds the main drawer layout, but only tracks whether a rebind is pending. It maps 25 view ids
 * to slots 1 to 25 of a 26-entry bindings array and passes each slot, by position, to the
 * MainBinding constructor. Construction tags the root and then calls invalidateAll, which sets the
 * dirty flags to 2 and requests a rebind. executeBindings only zeroes the flags and never touches
 * a view, so hasPendingBindings is true from an invalidation until the next execution. setVariable
 * accepts only id 1, forwards it to setViewModel, and that method ignores the value.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fensalia.corners.RoundRelativeLayout;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.home.viewmode.MainViewModel;
import com.ralrivik.zyzhuanpan.widgets.ViewPagerSlide;

import androidx.databinding.DataBindingComponent;

public class DrawerMainBinding extends MainBinding {
    /**
     * Null means the layout has no included layouts, and it is passed as such to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Filled once in the static block and shared by every instance. Slot 0 is left free for the
     * root view.
     */
    public static final SparseIntArray viewIds;

    /**
     * Any nonzero value means bindings are pending. It is read and written under the instance
     * lock, except during construction.
     */
    public long dirtyFlags;

    // View ids mapped to their slot in the bindings array
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.viewPager, 1);
        viewIds.put(R.id.llRecord, 2);
        viewIds.put(R.id.ivRecord, 3);
        viewIds.put(R.id.tvRecord, 4);
        viewIds.put(R.id.llPeople, 5);
        viewIds.put(R.id.ivPeople, 6);
        viewIds.put(R.id.tvPeople, 7);
        viewIds.put(R.id.llCalendar, 8);
        viewIds.put(R.id.ivCalendar, 9);
        viewIds.put(R.id.tvCalendar, 10);
        viewIds.put(R.id.viewCheckLogin, 11);
        viewIds.put(R.id.ivHead, 12);
        viewIds.put(R.id.tvName, 13);
        viewIds.put(R.id.clUser, 14);
        viewIds.put(R.id.ivMail, 15);
        viewIds.put(R.id.clCustom, 16);
        viewIds.put(R.id.ivCustom, 17);
        viewIds.put(R.id.clFeedback, 18);
        viewIds.put(R.id.ivCooperate, 19);
        viewIds.put(R.id.clCooperative, 20);
        viewIds.put(R.id.ivSet, 21);
        viewIds.put(R.id.clBindInfo, 22);
        viewIds.put(R.id.ivBindInfo, 23);
        viewIds.put(R.id.rlLogout, 24);
        viewIds.put(R.id.cancelAccount, 25);
    }

    public DrawerMainBinding(DataBindingComponent bindingComponent, View root) {
        // 26 is the array length: the root in slot 0 plus the 25 mapped ids, the highest being
        // cancelAccount at 25.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, viewIds));
    }

    public DrawerMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root and lands in the drawerLayout parameter. Every other index is
        // matched to its parameter only by position, e.g. slot 25 goes to cancelAccount and slot 1 to
        // viewPager.
        super(bindingComponent, root, 0, (TextView) bindings[25], (ConstraintLayout) bindings[22], (ConstraintLayout) bindings[20], (ConstraintLayout) bindings[16], (ConstraintLayout) bindings[18], (ConstraintLayout) bindings[14], (DrawerLayout) bindings[0], (ImageView) bindings[23], (ImageView) bindings[9], (ImageView) bindings[19], (ImageView) bindings[17], (ImageView) bindings[12], (ImageView) bindings[15], (ImageView) bindings[6], (ImageView) bindings[3], (ImageView) bindings[21], (LinearLayout) bindings[8], (LinearLayout) bindings[5], (LinearLayout) bindings[2], (RoundRelativeLayout) bindings[24], (TextView) bindings[10], (TextView) bindings[13], (TextView) bindings[7], (TextView) bindings[4], (View) bindings[11], (ViewPagerSlide) bindings[1]);
        // -1 sets every bit until invalidateAll below overwrites it with 2.
        this.dirtyFlags = -1;
        // drawerLayout is bindings[0], the root, so its plain tag is cleared before setRootTag
        // stores this binding on the same view.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Uses the same lock as hasPendingBindings and invalidateAll, so a flag write here cannot
        // interleave with theirs.
        synchronized (this) {
            // No binding expressions run and no view changes. Clearing the flags is the only
            // effect, so views keep what the layout inflated.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * The argument is neither stored nor used, so setting a view model changes nothing on screen.
     */
    @Override
    public void setViewModel(MainViewModel viewModel) {

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change is ever reported, so the flags only change through invalidateAll and executeBindings.
        return false;
    }

    // Flags the bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value would do. hasPendingBindings only tests for zero.
            dirtyFlags = 2L;
        }

        // Called after the lock is released, so the rebind request does not run while the flags
        // are locked.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // A value that is not a MainViewModel (and not null) throws ClassCastException here
            // and is not ignored.
            setViewModel((MainViewModel) variable);
            return true;
        }
        // Returning false tells the caller this binding does not handle that variable id.
        return false;
    }
}
