/*
 * Binds the VIP purchase screen. Sixteen binding slots are filled from the root view, and slot 9
 * holds an included navigation bar binding whose title follows the label. Setting enabled swaps
 * the whole palette between a light set and a dark set, while setting the label retitles the
 * toolbar. Each setter records a dirty bit and requests a rebind; executeBindings takes and clears
 * the bits, applies only the affected groups, then runs the toolbar's pending bindings.
 * invalidateAll and hasPendingBindings also reach into the toolbar, so the two bindings refresh
 * and report together.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lib.valneria.R;

public class VipBuyBinding extends AbstractVipBuyBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout mRoot;
    /**
     * Dirty bits: 0x1 means the navigation bar changed, 0x2 enabled, 0x4 label and 0x8 everything;
     * the value is -1 until the constructor's invalidateAll.
     */
    public long mDirtyFlags;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // Slot 0's layout includes view_navigationbar, and its binding lands in slot 9 of the
        // sixteen-entry array that mapBindings fills.
        sIncludes.setIncludes(0, new String[]{"view_navigationbar"}, new int[]{9}, new int[]{R.layout.view_navigationbar});
        sViewsWithIds = new SparseIntArray();
        // The guidelines and the buy image are found by id and placed in slots 10 to 15, matching
        // the constructor's casts.
        sViewsWithIds.put(R.id.gl_margin_left, 10);
        sViewsWithIds.put(R.id.gl_margin_right, 11);
        sViewsWithIds.put(R.id.gl_buy_margin_left, 12);
        sViewsWithIds.put(R.id.gl_buy_margin_right, 13);
        sViewsWithIds.put(R.id.gl_buy_margin_top, 14);
        sViewsWithIds.put(R.id.img_buy, 15);
    }
    public VipBuyBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for 16 slots so that indexes 0 to 15, used by the other constructor,
        // all exist.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public VipBuyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1; onFieldChange handles that single observed field, local id 0, as
        // the navigation bar binding.
        super(bindingComponent, root, 1
            , (Button) bindings[8]
            , (Guideline) bindings[12]
            , (Guideline) bindings[13]
            , (Guideline) bindings[14]
            , (Guideline) bindings[10]
            , (Guideline) bindings[11]
            , (ConstraintLayout) bindings[5]
            , (ImageView) bindings[1]
            , (ImageView) bindings[15]
            , (ImageView) bindings[2]
            , (AbstractNavigationBarBinding) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[4]);
        this.mDirtyFlags = -1;
        // These four views end up with no tag, while the root and the four text views below get
        // string-resource tags instead.
        this.actionButton.setTag(null);
        this.formLayout.setTag(null);
        this.iconTop.setTag(null);
        this.iconEnd.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(this.mRoot.getResources().getString(R.string.tag_main_bg));
        this.titleText.setTag(this.titleText.getResources().getString(R.string.tag_no_change));
        this.subtitleText.setTag(this.subtitleText.getResources().getString(R.string.tag_no_change));
        this.hintText.setTag(this.hintText.getResources().getString(R.string.tag_no_change));
        this.valueText.setTag(this.valueText.getResources().getString(R.string.tag_no_change));
        this.setRootTag(root);
        // Schedules the first full binding; without it, the colors, artwork and toolbar title
        // would stay as they were inflated.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them; 0x8 satisfies both the 0xa and 0xc
                // masks in executeBindings.
                mDirtyFlags = 8L;
        }
        // The included toolbar is invalidated as well, so its own bindings are reapplied in the
        // same cycle.
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, because executeBindings flushes the
        // toolbar at its end.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationBar((AbstractNavigationBarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeNavigationBar(AbstractNavigationBarBinding navigationBar, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the data-binding base that the change concerns this binding,
            // and the base then schedules a rebind.
            return true;
        }
        // A change to a single toolbar property is ignored here.
        return false;
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
        synchronized(this) {
            // 0x4 feeds only the 0xc mask, so only the toolbar title is rebound, not the palette.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.mEnabled = enabled;
        synchronized(this) {
            // 0x2 feeds the 0xa mask. For example, setEnabled(false) leaves flags 0x2, and 0x2 &
            // 0xa = 0x2, so every color and drawable switches to the dark set. Because 0x2 & 0xc =
            // 0, the title is left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags to zero under the lock lets a setter that runs during this pass
            // set fresh bits and get its own later pass.
            mDirtyFlags = 0;
        }
        // Fields are read after the swap, so a value set just before is either seen here or
        // triggers another pass.
        Boolean enabled = this.mEnabled;
        String label = this.mLabel;

        int formBackgroundColor = 0;
        Drawable bannerDrawable = null;
        boolean isEnabled = false;
        Drawable descriptionDrawable = null;
        int valueTextColor = 0;
        int hintTextColor = 0;
        int titleTextColor = 0;
        int actionButtonTextColor = 0;
        int subtitleTextColor = 0;

        // 0xa means enabled (0x2) or a full refresh (0x8); safeUnbox turns a null enabled into
        // false, so an unset value gives the dark palette.
        if ((dirtyFlags & 0xaL) != 0) {

                // read enabled
                isEnabled = ViewDataBinding.safeUnbox(enabled);
            if((dirtyFlags & 0xaL) != 0) {
                if(isEnabled) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
            }
                // Each pair picks one resource per view from the enabled state. When it is true,
                // the form is colorWhite, the artwork light and the text black, privacy or
                // btn_vip_restore. When it is false, the form is vip_buy_group_dark, the artwork
                // dark and all text white.
                if(isEnabled) {
                    formBackgroundColor = ViewDataBinding.getColorFromResource(this.formLayout, R.color.colorWhite);
                }
                else {
                    formBackgroundColor = ViewDataBinding.getColorFromResource(this.formLayout, R.color.vip_buy_group_dark);
                }
                if(isEnabled) {
                    bannerDrawable = ViewDataBinding.getDrawableFromResource(this.iconTop, R.drawable.vip_banner);
                }
                else {
                    bannerDrawable = ViewDataBinding.getDrawableFromResource(this.iconTop, R.drawable.vip_banner_dark);
                }
                if(isEnabled) {
                    descriptionDrawable = ViewDataBinding.getDrawableFromResource(this.iconEnd, R.drawable.vip_description);
                }
                else {
                    descriptionDrawable = ViewDataBinding.getDrawableFromResource(this.iconEnd, R.drawable.vip_description_dark);
                }
                if(isEnabled) {
                    valueTextColor = ViewDataBinding.getColorFromResource(this.valueText, R.color.btn_vip_restore);
                }
                else {
                    valueTextColor = ViewDataBinding.getColorFromResource(this.valueText, R.color.colorWhite);
                }
                if(isEnabled) {
                    hintTextColor = ViewDataBinding.getColorFromResource(this.hintText, R.color.privacy);
                }
                else {
                    hintTextColor = ViewDataBinding.getColorFromResource(this.hintText, R.color.colorWhite);
                }
                if(isEnabled) {
                    titleTextColor = ViewDataBinding.getColorFromResource(this.titleText, R.color.black);
                }
                else {
                    titleTextColor = ViewDataBinding.getColorFromResource(this.titleText, R.color.colorWhite);
                }
                if(isEnabled) {
                    actionButtonTextColor = ViewDataBinding.getColorFromResource(this.actionButton, R.color.btn_vip_restore);
                }
                else {
                    actionButtonTextColor = ViewDataBinding.getColorFromResource(this.actionButton, R.color.colorWhite);
                }
                if(isEnabled) {
                    subtitleTextColor = ViewDataBinding.getColorFromResource(this.subtitleText, R.color.black);
                }
                else {
                    subtitleTextColor = ViewDataBinding.getColorFromResource(this.subtitleText, R.color.colorWhite);
                }
        }
        // Colors are resolved first and applied together; the form color is turned into a drawable
        // because setBackground takes one.
        if ((dirtyFlags & 0xaL) != 0) {

                this.actionButton.setTextColor(actionButtonTextColor);
                ViewBindingAdapter.setBackground(this.formLayout, Converters.convertColorToDrawable(formBackgroundColor));
                ImageViewBindingAdapter.setImageDrawable(this.iconTop, bannerDrawable);
                ImageViewBindingAdapter.setImageDrawable(this.iconEnd, descriptionDrawable);
                this.titleText.setTextColor(titleTextColor);
                this.subtitleText.setTextColor(subtitleTextColor);
                this.hintText.setTextColor(hintTextColor);
                this.valueText.setTextColor(valueTextColor);
        }
        // 0xc means the label (0x4) or a full refresh (0x8); a null label is passed unchanged to
        // the toolbar's setTitle.
        if ((dirtyFlags & 0xcL) != 0) {

            this.toolbar.setTitle(label);
        }
        // Runs last and outside any mask, so a title set just above appears in this same pass
        // instead of waiting for the toolbar's own rebind.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }


}
