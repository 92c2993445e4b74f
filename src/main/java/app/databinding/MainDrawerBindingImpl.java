/*
 * Binds the drawer screen's views to a MainViewModel. The constructor locates all views, clears
 * the marker tags on bound views and schedules a first pass. setViewModel and change notifications
 * from the registered model set flag 0x1, and invalidateAll sets 0x2. When either flag is set,
 * executeBindings reads three booleans from the model and applies them: menu button and drawer
 * content visibility, light or dark drawables, and black or white value text. With a null model
 * every boolean is false.
 */
package app.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lib.valneria.R;

import ui.main.MainViewModel;

public class MainDrawerBindingImpl extends MainDrawerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 8 to 36. Slots 1 to 7 are absent because mapBindings finds those views by
     * the binding tags the layout puts on them, and slot 0 is the DrawerLayout root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.body, 8);
        sViewsWithIds.put(R.id.listHeader, 9);
        sViewsWithIds.put(R.id.fLogoBack, 10);
        sViewsWithIds.put(R.id.fLogo, 11);
        sViewsWithIds.put(R.id.fCalendar, 12);
        sViewsWithIds.put(R.id.img_news, 13);
        sViewsWithIds.put(R.id.text_news, 14);
        sViewsWithIds.put(R.id.btn_news, 15);
        sViewsWithIds.put(R.id.badge_news, 16);
        sViewsWithIds.put(R.id.rl_menu, 17);
        sViewsWithIds.put(R.id.icon_main_menu, 18);
        sViewsWithIds.put(R.id.icon_main_member, 19);
        sViewsWithIds.put(R.id.icon_main_vip, 20);
        sViewsWithIds.put(R.id.badge_avatar, 21);
        sViewsWithIds.put(R.id.viewpager, 22);
        sViewsWithIds.put(R.id.sliding_menu, 23);
        sViewsWithIds.put(R.id.menu_topbar, 24);
        sViewsWithIds.put(R.id.group_icon_member, 25);
        sViewsWithIds.put(R.id.icon_member, 26);
        sViewsWithIds.put(R.id.icon_menu_vip, 27);
        sViewsWithIds.put(R.id.text_date_vip, 28);
        sViewsWithIds.put(R.id.text_member, 29);
        sViewsWithIds.put(R.id.icon_point, 30);
        sViewsWithIds.put(R.id.text_point, 31);
        sViewsWithIds.put(R.id.view_point_line, 32);
        sViewsWithIds.put(R.id.icon_expired_point, 33);
        sViewsWithIds.put(R.id.text_expired_point, 34);
        sViewsWithIds.put(R.id.text_expired_date, 35);
        sViewsWithIds.put(R.id.listview_menu, 36);
    }
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout menuBackground;
    @androidx.annotation.NonNull
    public final android.widget.TextView pointValueText;
    @androidx.annotation.NonNull
    public final android.widget.TextView expiredPointValueText;

    public MainDrawerBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 37 covers the root and slots 1 to 36.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    public MainDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order, not slot order;
        // headerDivider receives slot 21 (badge_avatar) and headerShadow slot 16 (badge_news).
        super(bindingComponent, root, 1
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[16]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ListView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[31]
            , (android.view.View) bindings[32]
            , (androidx.viewpager.widget.ViewPager) bindings[22]
            );
        // Clearing these tags removes the markers mapBindings used to find the bound views, so
        // their plain tag is free afterwards.
        this.menuButton.setTag(null);
        this.drawerContent.setTag(null);
        this.drawerLayout.setTag(null);
        this.bookImageLeft.setTag(null);
        this.bookImageRight.setTag(null);
        this.menuBackground = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.menuBackground.setTag(null);
        this.pointValueText = (android.widget.TextView) bindings[4];
        // These two keep a tag_no_change string as their tag instead of null; executeBindings
        // still sets their text color.
        this.pointValueText.setTag(pointValueText.getResources().getString(R.string.tag_no_change));
        this.expiredPointValueText = (android.widget.TextView) bindings[7];
        this.expiredPointValueText.setTag(expiredPointValueText.getResources().getString(R.string.tag_no_change));
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 0x1 marks a view model change and 0x2 a full invalidate; executeBindings acts when
     * either is set. Bits from 0x4 upward are set only on the method's local copy.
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
            // Assigning 0x2 replaces any pending 0x1; both bits lead to the same recomputation, so
            // nothing is lost.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable
            , int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MainViewModel) variable, variableId);
        }
        return false;
    }
    public final boolean onChangeViewModel(MainViewModel viewModel, int variableId) {
        // Only whole-object notifications (id 0) count. A property-specific notification returns
        // false and leaves the flags untouched, so single-property changes on the model do not
        // refresh the drawer.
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
    public void setViewModel(@androidx.annotation.Nullable MainViewModel viewModel) {
        // Registers the new model in observer slot 0 before storing it, so its later notifications
        // reach onChangeViewModel; passing null drops the registration.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Announces property id 1 to listeners of this binding; requestRebind then schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and reset under the lock, so a flag set by setViewModel during the pass is
            // kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
        Drawable drawerContentBackground = null;
        // Zero is View.VISIBLE, so the menu button stays visible unless the model reports it
        // hidden.
        int menuButtonVisibility = 0;
        long viewModelDirtyFlags = dirtyFlags & 0x3L;
        int drawerContentVisibility;
        Drawable bookImageRightDrawable;
        Drawable bookImageLeftDrawable;
        int valueTextColor;
        Drawable menuBackgroundDrawable;

        if (viewModelDirtyFlags != 0) {
            boolean drawerContentVisible;
            boolean menuButtonVisible;
            boolean lightTheme;
            if (viewModel != null) {
                drawerContentVisible = viewModel.isDrawerContentVisible();
                menuButtonVisible = viewModel.isMenuButtonVisible();
                lightTheme = viewModel.isLightTheme();
            }
            else {
                lightTheme = false;
                drawerContentVisible = false;
                menuButtonVisible = false;
            }
            // Bits 0x10 and 0x20 record the drawer content choice and 0x40 and 0x80 the menu
            // button choice. In the theme branch, 0x8, 0x200, 0x800, 0x2000 and 0x8000 stand for
            // light, and their lower neighbours stand for dark. All of them go only into the local
            // copy.
            if (viewModelDirtyFlags != 0) {
                dirtyFlags |= drawerContentVisible ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= menuButtonVisible ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (lightTheme) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }
            // Example: a model with drawer content hidden, menu button shown and light theme gives
            // GONE here and VISIBLE for the button. It also gives left_menu_book_bg for both
            // backgrounds, img_book on both book images and black text.
            drawerContentVisibility = drawerContentVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            if (!menuButtonVisible) {
                menuButtonVisibility = android.view.View.GONE;
            }
            // the light theme uses the plain drawables and black text, the dark theme the "_dark" drawables and white text
            drawerContentBackground = lightTheme ? getDrawableFromResource(this.drawerContent, R.drawable.left_menu_book_bg)
                    : getDrawableFromResource(this.drawerContent, R.drawable.left_menu_book_bg_dark);
            menuBackgroundDrawable = lightTheme ? getDrawableFromResource(this.menuBackground, R.drawable.left_menu_book_bg)
                    : getDrawableFromResource(this.menuBackground, R.drawable.left_menu_book_bg_dark);
            valueTextColor = lightTheme ? Color.BLACK : Color.WHITE;
            bookImageRightDrawable = lightTheme ? getDrawableFromResource(this.bookImageRight, R.drawable.img_book)
                    : getDrawableFromResource(this.bookImageRight, R.drawable.img_book_dark);
            bookImageLeftDrawable = lightTheme ? getDrawableFromResource(this.bookImageLeft, R.drawable.img_book)
                    : getDrawableFromResource(this.bookImageLeft, R.drawable.img_book_dark);
        }
        else {
            // With neither 0x1 nor 0x2 set, the block below is skipped, so these placeholders
            // never reach a view.
            bookImageLeftDrawable = null;
            menuBackgroundDrawable = null;
            bookImageRightDrawable = null;
            drawerContentVisibility = 0;
            valueTextColor = 0;
        }
        // Same test as viewModelDirtyFlags, since the bits added above never turn on 0x1 or 0x2.
        if ((dirtyFlags & 0x3L) != 0) {
            this.menuButton.setVisibility(menuButtonVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.drawerContent, drawerContentBackground);
            this.drawerContent.setVisibility(drawerContentVisibility);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bookImageLeft, bookImageLeftDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bookImageRight, bookImageRightDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.menuBackground, menuBackgroundDrawable);
            // Both value texts get the same color: black for the light theme, white otherwise,
            // which includes a null model.
            this.pointValueText.setTextColor(valueTextColor);
            this.expiredPointValueText.setTextColor(valueTextColor);
        }
    }
}
