/*
 * Declares the views of a screen built on a DrawerLayout, with a ViewPager and two areas of
 * widgets. A header holds logo, calendar and news controls. A sliding menu holds member, VIP and
 * point widgets and a menu ListView. The constructor stores each passed view in a public final
 * field. mViewModel holds the MainViewModel that MainDrawerBindingImpl reads when it recomputes
 * visibility, backgrounds and text colors. The view model is meant to be assigned through
 * setViewModel, which the subclass implements so that the model is observed and a rebind is
 * scheduled.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ui.main.MainViewModel;

public abstract class MainDrawerBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.view.View headerDivider;
    @androidx.annotation.NonNull
    public final android.view.View headerShadow;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout bodyLayout;
    @androidx.annotation.NonNull
    public final android.widget.Button newsButton;
    @androidx.annotation.NonNull
    public final android.widget.Button menuButton;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout drawerContent;
    @androidx.annotation.NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView fCalendarIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView logoImage;
    @androidx.annotation.NonNull
    public final android.widget.ImageView logoBackImage;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout memberGroupLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView expiredPointIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView memberIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView mainMenuIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView vipMenuIcon;
    /**
     * Receives the icon_member view, while memberIcon holds icon_main_member, vipMenuIcon holds
     * icon_main_vip and menuVipIcon holds icon_menu_vip.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView memberIconBadge;
    @androidx.annotation.NonNull
    public final android.widget.ImageView menuVipIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView pointIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView bookImageLeft;
    @androidx.annotation.NonNull
    public final android.widget.ImageView bookImageRight;
    @androidx.annotation.NonNull
    public final android.widget.ImageView newsImage;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout listHeaderLayout;
    @androidx.annotation.NonNull
    public final android.widget.ListView menuList;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout menuTopBar;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout menuContainer;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout slidingMenu;
    @androidx.annotation.NonNull
    public final android.widget.TextView vipDateText;
    @androidx.annotation.NonNull
    public final android.widget.TextView expiredDateText;
    @androidx.annotation.NonNull
    public final android.widget.TextView expiredPointText;
    @androidx.annotation.NonNull
    public final android.widget.TextView memberText;
    @androidx.annotation.NonNull
    public final android.widget.TextView newsText;
    @androidx.annotation.NonNull
    public final android.widget.TextView pointText;
    @androidx.annotation.NonNull
    public final android.view.View pointLine;
    @androidx.annotation.NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    /**
     * MainDrawerBindingImpl writes this in setViewModel and reads it in executeBindings; null is
     * allowed there and yields the all-false defaults.
     */
    public MainViewModel mViewModel;
    /**
     * Parameter names follow the layout ids while fields use other names, for example body to
     * bodyLayout, rlMenu to menuContainer, iconMember to memberIconBadge, and imgBook0 and
     * imgBook1 to bookImageLeft and bookImageRight. Position is what counts, because the subclass
     * passes the views positionally.
     */
    public MainDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View headerDivider, android.view.View headerShadow, 
        android.widget.RelativeLayout body, android.widget.Button newsButton, 
        android.widget.Button menuButton, androidx.constraintlayout.widget.ConstraintLayout drawerContent, 
        androidx.drawerlayout.widget.DrawerLayout drawerLayout, android.widget.ImageView fCalendar, 
        android.widget.ImageView fLogo, android.widget.ImageView fLogoBack, 
        android.widget.RelativeLayout groupIconMember, android.widget.ImageView iconExpiredPoint, 
        android.widget.ImageView iconMainMember, android.widget.ImageView iconMainMenu, 
        android.widget.ImageView iconMainVip, android.widget.ImageView iconMember, 
        android.widget.ImageView iconMenuVip, android.widget.ImageView iconPoint, 
        android.widget.ImageView imgBook0, android.widget.ImageView imgBook1, 
        android.widget.ImageView imgNews, android.widget.RelativeLayout listHeader, 
        android.widget.ListView listviewMenu, androidx.constraintlayout.widget.ConstraintLayout menuTopbar, 
        androidx.constraintlayout.widget.ConstraintLayout rlMenu, android.widget.LinearLayout slidingMenu, 
        android.widget.TextView textDateVip, android.widget.TextView textExpiredDate, 
        android.widget.TextView textExpiredPoint, android.widget.TextView textMember, 
        android.widget.TextView textNews, android.widget.TextView textPoint, android.view.View viewPointLine, 
        androidx.viewpager.widget.ViewPager viewpager) {
        // The subclass passes 1, giving observer slot 0 to the view model.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerDivider = headerDivider;
        this.headerShadow = headerShadow;
        this.bodyLayout = body;
        this.newsButton = newsButton;
        this.menuButton = menuButton;
        this.drawerContent = drawerContent;
        this.drawerLayout = drawerLayout;
        this.fCalendarIcon = fCalendar;
        this.logoImage = fLogo;
        this.logoBackImage = fLogoBack;
        this.memberGroupLayout = groupIconMember;
        this.expiredPointIcon = iconExpiredPoint;
        this.memberIcon = iconMainMember;
        this.mainMenuIcon = iconMainMenu;
        this.vipMenuIcon = iconMainVip;
        this.memberIconBadge = iconMember;
        this.menuVipIcon = iconMenuVip;
        this.pointIcon = iconPoint;
        this.bookImageLeft = imgBook0;
        this.bookImageRight = imgBook1;
        this.newsImage = imgNews;
        this.listHeaderLayout = listHeader;
        this.menuList = listviewMenu;
        this.menuTopBar = menuTopbar;
        this.menuContainer = rlMenu;
        this.slidingMenu = slidingMenu;
        this.vipDateText = textDateVip;
        this.expiredDateText = textExpiredDate;
        this.expiredPointText = textExpiredPoint;
        this.memberText = textMember;
        this.newsText = textNews;
        this.pointText = textPoint;
        this.pointLine = viewPointLine;
        this.viewPager = viewpager;
    }
    /**
     * Implementations register the model for change callbacks as well as storing it; writing
     * mViewModel directly skips both the observer and the rebind.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable MainViewModel viewModel);
}
