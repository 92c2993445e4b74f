/*
 * Locates every widget of the account form by id and passes them to AccountEditBinding. It also
 * keeps a dirty-flag word for the data binding update cycle. The constructor runs mapBindings
 * once, casts each slot to its field type, tags the root and calls invalidateAll, which schedules
 * executeBindings. A DataAccount observed in slot 0 can only mark itself dirty through
 * onChangeAccount. executeBindings then clears the flags without touching any view, so all view
 * content is set by callers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lib.valneria.R;

import valneria.model.DataAccount;

public class AccountEditBindingImpl extends AccountEditBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array, leaving slot 0 for the root
     * LinearLayout; the numbers must match the indexes read in the three-argument constructor, or
     * a cast there fails or the wrong view is wired.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listHeader, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.btn_save, 4);
        sViewsWithIds.put(R.id.tv_title_type, 5);
        sViewsWithIds.put(R.id.img_icon, 6);
        sViewsWithIds.put(R.id.spinner_type, 7);
        sViewsWithIds.put(R.id.title_type, 8);
        sViewsWithIds.put(R.id.edit_title, 9);
        sViewsWithIds.put(R.id.title_init, 10);
        sViewsWithIds.put(R.id.edit_init, 11);
        sViewsWithIds.put(R.id.title_rate, 12);
        sViewsWithIds.put(R.id.edit_rate, 13);
        sViewsWithIds.put(R.id.img_rate_country, 14);
        sViewsWithIds.put(R.id.tv_rate_hint, 15);
        sViewsWithIds.put(R.id.tv_rate_bind, 16);
        sViewsWithIds.put(R.id.tv_rate_unbind, 17);
        sViewsWithIds.put(R.id.title_remark, 18);
        sViewsWithIds.put(R.id.edit_remark, 19);
        sViewsWithIds.put(R.id.cl_card_no, 20);
        sViewsWithIds.put(R.id.title_card_no, 21);
        sViewsWithIds.put(R.id.edit_card_no, 22);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;

    public AccountEditBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 23 is the array size: the root plus the 22 mapped slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public AccountEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observer slot, the one onFieldChange routes to onChangeAccount.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Replaces the root's plain tag with the tag_main_bg string; setRootTag then stores this
        // binding under its own tag key, so the two do not clash.
        this.rootLayout.setTag(rootLayout.getResources().getString(R.string.tag_main_bg));
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2 right away.
     */
    public long dirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending 0x1, which changes nothing here because
            // executeBindings treats all bits alike.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable
            , int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAccount((DataAccount) variable, variableId);
        }
        return false;
    }
    public final boolean onChangeAccount(DataAccount account, int variableId) {
        // Only a whole-object notification (id 0) marks the account dirty and returns true so a
        // rebind is requested; any other property id returns false and leaves the flags alone.
        if (variableId == 0) {
            {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the flags under the same lock the change handlers use, so a change
        // arriving meanwhile is kept for the next pass; none of the bits updates a view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): account
        flag 1 (0x2L): null
    flag mapping end*/
}
