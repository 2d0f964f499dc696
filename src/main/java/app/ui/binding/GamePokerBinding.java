/*
 * Concrete binding for the poker layout. The short constructor gathers the root and seven
 * id-tagged views into an eight-slot array through mapBindings. The long one casts them into the
 * parent, clears the root's tag, attaches this binding to the root and schedules a first pass. The
 * flag methods share dirtyFlags under this object's lock: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, and only invalidateAll ever sets it
 * again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.game.model.PokerGameViewMode;

import com.ralrivik.zyzhuanpan.R;

/**
 * Binds a layout with no variables and no observed data. executeBindings only clears the pending
 * state.
 */
public class GamePokerBinding extends GamePokerBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Keys are view ids, so only the key-to-slot pairs matter to mapBindings, not the order of the
     * put calls.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Values are slots in the bindings array. mapBindings is sized 8, so slot 7 is the largest
        // that fits.
        viewsWithIds.put(R.id.ivBack, 1);
        viewsWithIds.put(R.id.tvTitle, 2);
        viewsWithIds.put(R.id.tvTitleTip, 3);
        viewsWithIds.put(R.id.ivSet, 4);
        viewsWithIds.put(R.id.cardImageView, 5);
        viewsWithIds.put(R.id.rvPokerList, 6);
        viewsWithIds.put(R.id.tvCreat, 7);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 0x2, so
     * hasPendingBindings stays true until the first executeBindings.
     */
    public long dirtyFlags = -1L;
    public GamePokerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    public GamePokerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, so slot 5 (cardImageView) comes first and
        // slots 2 and 3 come last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the only view whose tag is cleared here. Slots 1–7 come from viewsWithIds.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read to place the root in slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so earlier bits are discarded. Nothing here ever reads
            // a specific bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no field is observed; returning false requests no rebind.
        return false;
    }

    @Override
    public void setViewModel(@Nullable PokerGameViewMode viewModel) {
        // Nothing in this layout is bound to the view model.
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is "viewModel" in AppDataBinderMapper.InnerBrLookup
        if (variableId == 1) {
            setViewModel((PokerGameViewMode) variable);
            return true;
        }
        // Unknown variable ids return false, so the caller learns this layout does not accept
        // them.
        return false;
    }
}
