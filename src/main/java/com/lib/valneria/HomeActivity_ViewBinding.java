/*
 * Binds HomeActivity's view fields and click handling from a source view in the constructor, and
 * releases them in unbind. Each required view is looked up by id, so the constructor fails at once
 * if a view is missing or of another type; the layout and these ids must agree. The five clickable
 * views are kept in clickViews so that unbind can detach their listeners. The constructor runs
 * once before unbind, and unbind may run only once.
 */
package com.lib.valneria;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the home screen's views into HomeActivity's fields, and its five header and drawer
 * buttons into onViewClicked; unbind clears them again.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind relies on this.
     */
    public HomeActivity target;

    /**
     * Same order as the ids array in the constructor; holds the views whose listeners unbind
     * removes.
     */
    public View[] clickViews;

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is absent, and fails the cast when the view has a different class.
        target.mMenuTopbar = Utils.findRequiredViewAsType(source, R.id.menu_topbar, "field 'mMenuTopbar'", ConstraintLayout.class);
        target.mIconMember = Utils.findRequiredViewAsType(source, R.id.icon_member, "field 'mIconMember'", ImageView.class);
        target.mIconMemberVip = Utils.findRequiredViewAsType(source, R.id.icon_menu_vip, "field 'mIconMemberVip'", ImageView.class);
        target.mTextMember = Utils.findRequiredViewAsType(source, R.id.text_member, "field 'mTextMember'", TextView.class);
        target.mTextVipDate = Utils.findRequiredViewAsType(source, R.id.text_date_vip, "field 'mTextVipDate'", TextView.class);
        target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.fLogo, "field 'mImageLogo'", ImageView.class);
        target.mIconMainVip = Utils.findRequiredViewAsType(source, R.id.icon_main_vip, "field 'mIconMainVip'", ImageView.class);
        target.mIconMainMember = Utils.findRequiredViewAsType(source, R.id.icon_main_member, "field 'mIconMainMember'", ImageView.class);
        target.mIconPoint = Utils.findRequiredViewAsType(source, R.id.icon_point, "field 'mIconPoint'", ImageView.class);
        target.mTextPoint = Utils.findRequiredViewAsType(source, R.id.text_point, "field 'mTextPoint'", TextView.class);
        target.mTextExpiredPoint = Utils.findRequiredViewAsType(source, R.id.text_expired_point, "field 'mTextExpiredPoint'", TextView.class);
        target.mTextExpiredDate = Utils.findRequiredViewAsType(source, R.id.text_expired_date, "field 'mTextExpiredDate'", TextView.class);
        // mPointLine, mBadgeAvatar and mBadgeNewsView are typed as plain View, so any view class
        // is accepted for these ids.
        target.mPointLine = Utils.findRequiredView(source, R.id.view_point_line, "field 'mPointLine'");
        target.mIconExpiredPoint = Utils.findRequiredViewAsType(source, R.id.icon_expired_point, "field 'mIconExpiredPoint'", ImageView.class);
        target.mImageNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'mImageNews'", ImageView.class);
        target.mTextNews = Utils.findRequiredViewAsType(source, R.id.text_news, "field 'mTextNews'", TextView.class);
        target.mBtnNews = Utils.findRequiredViewAsType(source, R.id.btn_news, "field 'mBtnNews'", Button.class);
        target.mSlidingMenu = Utils.findRequiredViewAsType(source, R.id.sliding_menu, "field 'mSlidingMenu'", LinearLayout.class);
        target.mListviewMenu = Utils.findRequiredViewAsType(source, R.id.listview_menu, "field 'mListviewMenu'", ListView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mImageMenu = Utils.findRequiredViewAsType(source, R.id.icon_main_menu, "field 'mImageMenu'", ImageView.class);
        target.mBadgeAvatar = Utils.findRequiredView(source, R.id.badge_avatar, "field 'mBadgeAvatar'");
        target.mBadgeNewsView = Utils.findRequiredView(source, R.id.badge_news, "field 'mBadgeNewsView'");

        // The five buttons all go to onViewClicked, which tells them apart by id.
        int[] ids = {R.id.menu_topbar, R.id.btn_news, R.id.rl_menu, R.id.btn_vip, R.id.cl_book_share};
        // The array is sized from ids, so adding an id to the list also adds it to what unbind
        // clears.
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            // DebouncingOnClickListener drops a second click that arrives before the first has
            // been handled, so a double tap doesn't run onViewClicked twice.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The listener captures the constructor parameter rather than the field, which
                    // is why unbind has to detach the listeners instead of relying on the field
                    // being nulled.
                    target.onViewClicked(view);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Reading the field into a local first lets the null check and the clearing work on one
        // reference.
        HomeActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field before the views means a repeated call can't get past the check
        // above.
        this.target = null;
        target.mMenuTopbar = null;
        target.mIconMember = null;
        target.mIconMemberVip = null;
        target.mTextMember = null;
        target.mTextVipDate = null;
        target.mImageLogo = null;
        target.mIconMainVip = null;
        target.mIconMainMember = null;
        target.mIconPoint = null;
        target.mTextPoint = null;
        target.mTextExpiredPoint = null;
        target.mTextExpiredDate = null;
        target.mPointLine = null;
        target.mIconExpiredPoint = null;
        target.mImageNews = null;
        target.mTextNews = null;
        target.mBtnNews = null;
        target.mSlidingMenu = null;
        target.mListviewMenu = null;
        target.mDrawerLayout = null;
        target.mImageMenu = null;
        target.mBadgeAvatar = null;
        target.mBadgeNewsView = null;
        // Removes the click listeners, which hold the activity, so the views no longer reference
        // it.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
