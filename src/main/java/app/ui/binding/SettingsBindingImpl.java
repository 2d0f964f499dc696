/*
 * Concrete settings-screen binding that locates sixteen views and hands them to SettingsBinding,
 * but binds no data. Construction runs mapBindings, casts each slot into the parent constructor,
 * clears the root tags, attaches this binding to the root and calls invalidateAll, which queues
 * one pass. executeBindings then only zeroes dirtyFlags. Only invalidateAll sets it again, so
 * every later pass does nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundLinearLayout;
import com.ralrivik.zyzhuanpan.R;

import app.game.viewmodel.DefaultDataViewModel;

import androidx.databinding.DataBindingComponent;

/**
 * Binding over a 16-slot view array. Slot 0 is the outer root and slot 1 the inner root, which has
 * no id entry in viewIds and so is filled by mapBindings only from its binding tag.
 */
public class SettingsBindingImpl extends SettingsBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds;

    /**
     * Guarded by this object's monitor. It has no initializer, so it is 0 while the super
     * constructor runs, until the constructor assigns it.
     */
    public long dirtyFlags;

    /**
     * Holds slot 0, the outer root; slot 1 goes to the parent constructor instead.
     */
    public final ConstraintLayout rootLayout2;

    // View ids mapped to their slot in the bindings array
    static {
        viewIds = new SparseIntArray();
        // Slot 2 is passed to the parent as a plain View, so no cast checks its layout type.
        viewIds.put(R.id.includeTitleLayout, 2);
        viewIds.put(R.id.tvModel, 3);
        viewIds.put(R.id.tvModelLine, 4);
        viewIds.put(R.id.tvCollect, 5);
        viewIds.put(R.id.tvCollectLine, 6);
        viewIds.put(R.id.tvTurntableSet, 7);
        viewIds.put(R.id.tvTurntableSetLine, 8);
        viewIds.put(R.id.llTableOne, 9);
        viewIds.put(R.id.llAddTurntable, 10);
        viewIds.put(R.id.rvModelList, 11);
        viewIds.put(R.id.rvDefaultModelList, 12);
        viewIds.put(R.id.rvCollectList, 13);
        viewIds.put(R.id.rvTabThree, 14);
        // Slot 15 must be a CheckBox and slot 14 a LinearLayout to match the casts in the
        // constructor.
        viewIds.put(R.id.cbShockSwitch, 15);
    }

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 must stay above the highest slot in viewIds (15), or mapBindings has nowhere to store
        // that view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewIds));
    }

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional, so each index must match the parent's parameter order. Moving
        // a slot here or in viewIds hands the casts a view of the wrong type.
        super(bindingComponent, root, 0, (CheckBox) bindings[15], (ConstraintLayout) bindings[1], (View) bindings[2], (RoundLinearLayout) bindings[10], (NestedScrollView) bindings[9], (RecyclerView) bindings[13], (RecyclerView) bindings[12], (RecyclerView) bindings[11], (LinearLayout) bindings[14], (TextView) bindings[5], (View) bindings[6], (TextView) bindings[3], (View) bindings[4], (TextView) bindings[7], (View) bindings[8]);
        // All bits set marks everything dirty. The invalidateAll call below then replaces this with 2.
        this.dirtyFlags = -1;
        this.rootLayout.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);

        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Every read and write of dirtyFlags takes this object's lock. invalidateAll calls requestRebind only
        // after releasing it.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero only between invalidateAll and the next executeBindings.
            return dirtyFlags != 0L;
        }
    }

    /**
     * The model is dropped; nothing in this class stores or reads it.
     */
    @Override
    public void setViewModel(DefaultDataViewModel viewModel) {

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field ever counts as changed.
        return false;
    }

    // Flags the bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized (this) {
            // 2 replaces any earlier value; since no code here tests individual bits, any nonzero
            // value means the same.
            dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            // Throws ClassCastException if id 1 carries an object that is not a
            // DefaultDataViewModel.
            setViewModel((DefaultDataViewModel) variable);
            return true;
        }
        // Unknown ids are rejected with false.
        return false;
    }
}
