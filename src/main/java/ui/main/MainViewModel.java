/*
 * Three read-only getters that the drawer binding calls. None is @Bindable or notifies, so a value
 * changes on screen only when the binding is given the model again.
 */
package ui.main;

import androidx.databinding.BaseObservable;

import com.lib.valneria.App;

import app.extras.LanguageHelper;
import app.util.ThemeUtil;
import valneria.helper.MemberHelper;

/**
 * State of the home screen's drawer that MainDrawerBinding shows. Each value is read afresh when
 * the binding rebinds, which HomeActivity requests by setting the model again.
 */
public class MainViewModel extends BaseObservable {
    /** The family-book card: a cloud feature, offered where the language is supported. */
    public boolean isDrawerContentVisible() {
        return LanguageHelper.isSupported();
    }

    /** The VIP upgrade button: shown until the member is VIP. */
    public boolean isMenuButtonVisible() {
        return !MemberHelper.isVip(App.getContext());
    }

    /**
     * Read from ThemeUtil on each call, like the other two.
     */
    public boolean isLightTheme() {
        return ThemeUtil.isLightMode();
    }
}
