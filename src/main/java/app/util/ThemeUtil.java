/*
 * Decides light or dark mode from the application's current configuration and colours views from a
 * ThemeColors built for that mode. Nothing is cached: each call reads the configuration again and
 * resolves every colour anew.
 */
package app.util;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.valneria.App;

/**
 * The theme helper: light or dark mode follows the system's night mode, and views are coloured
 * from the matching ThemeColors.
 */
public final class ThemeUtil {

    public static boolean isLightMode() {
        int night = App.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only an explicit night mode counts as dark; an undefined night mode is treated as light.
        return night != Configuration.UI_MODE_NIGHT_YES;
    }

    public static ThemeColors currentColors() {
        return new ThemeColors(App.getContext(), isLightMode());
    }

    /** Colours a money field as an expense. */
    public static void markExpense(TextView money) {
        money.setTextColor(currentColors().expenseColor);
    }

    /** Colours a money field as an income. */
    public static void markIncome(TextView money) {
        money.setTextColor(currentColors().incomeColor);
    }

    /** Gives a view (a list row or a page) the theme's background, and its texts the theme's text colour. */
    public static void applyStyle(View view) {
        ThemeColors colors = currentColors();
        view.setBackgroundColor(colors.backgroundColor);
        colorTexts(view, colors.textColor);
    }

    private static void colorTexts(View view, int color) {
        // A TextView, an EditText or Button included, gets the colour directly; any ViewGroup is
        // walked recursively so nested texts are reached at every depth.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                colorTexts(group.getChildAt(i), color);
        }
    }
}
