/*
 * Concrete binding for the account form layout. The one-argument constructor locates the form's
 * views in the inflated tree by id, and the second constructor hands them to
 * AbstractAccountFormBinding and keeps the root layout. Rebinding is tracked in a dirty-flag word
 * guarded by this object's lock: invalidateAll sets it, hasPendingBindings tests it and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lib.valneria.R;

/**
 * This binding has no variables and no observed fields. It only exposes the form's views, and
 * executeBindings has nothing to apply beyond clearing its flags.
 */
public class AccountFormBinding extends AbstractAccountFormBinding  {

    /**
     * Null, so mapBindings is given no included layouts to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * The root LinearLayout from slot 0; it is not one of the superclass fields.
     */
    public final LinearLayout rootLayout;
    /**
     * Non-zero means bindings are pending; it is read and written only inside synchronized(this).
     */
    public long mDirtyFlags;
    static {
        sIncludes = null;
        // Sixteen ids fill slots 1 to 16. Slot 0 is the root LinearLayout, which is why
        // mapBindings below uses 17 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_icon, 1);
        sViewsWithIds.put(R.id.spinner_type, 2);
        sViewsWithIds.put(R.id.spinner_card_type, 3);
        sViewsWithIds.put(R.id.title_type, 4);
        sViewsWithIds.put(R.id.edit_type, 5);
        sViewsWithIds.put(R.id.title_init, 6);
        sViewsWithIds.put(R.id.edit_init, 7);
        sViewsWithIds.put(R.id.title_rate, 8);
        sViewsWithIds.put(R.id.edit_rate, 9);
        sViewsWithIds.put(R.id.title_remark, 10);
        sViewsWithIds.put(R.id.edit_remark, 11);
        sViewsWithIds.put(R.id.title_card_no, 12);
        sViewsWithIds.put(R.id.edit_card_no, 13);
        sViewsWithIds.put(R.id.title_card_verify, 14);
        sViewsWithIds.put(R.id.edit_card_verify, 15);
        sViewsWithIds.put(R.id.title_hint1, 16);
    }
    public AccountFormBinding(DataBindingComponent bindingComponent, View root) {
        // Fills 17 slots, with the root at 0 and each view at its index in sViewsWithIds; the
        // second constructor then reads them by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public AccountFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not in slot order. For example,
        // editCardNo takes slot 13, the slot filled from R.id.edit_card_no.
        super(bindingComponent, root, 0
            , (EditText) bindings[13]
            , (EditText) bindings[15]
            , (EditText) bindings[7]
            , (EditText) bindings[9]
            , (EditText) bindings[11]
            , (EditText) bindings[5]
            , (ImageView) bindings[1]
            , (Spinner) bindings[3]
            , (Spinner) bindings[2]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[4]);
        // Set to all ones first; invalidateAll then narrows it to 0x1 and requests a rebind.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 means a full refresh. The next executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so scheduling the rebind does not hold this object's monitor.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock, so a concurrent invalidateAll or executeBindings is seen
            // consistently.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change is ever handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so hasPendingBindings returns false
            // once this runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
