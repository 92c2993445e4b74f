/*
 * Resolves the colours and logo of either the light or the dark theme once, at construction,
 * picking from paired resources by the light flag. The fields are final, so after a mode change
 * callers need a new instance; ThemeUtil.currentColors builds one on every call.
 */
package app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lib.valneria.R;

/**
 * The colours and logo of one theme (light or dark), read from the colour resources.
 */
public final class ThemeColors {

    public final int backgroundColor;
    public final int textColor;
    public final int logoRes;
    public final int tintColor;
    public final int topbarColor;
    public final int menuColor;
    public final int incomeColor;
    public final int expenseColor;
    public final int transferColor;

    public ThemeColors(Context context, boolean light) {
        // Each field reads one resource of a light and dark pair; ContextCompat.getColor returns
        // the resolved ARGB value, not the resource id.
        backgroundColor = ContextCompat.getColor(context, light ? R.color.theme_light_background : R.color.theme_dark_background);
        textColor = ContextCompat.getColor(context, light ? R.color.theme_light_text : R.color.theme_dark_text);
        // Unlike the other fields this is a drawable resource id, not a resolved colour.
        logoRes = light ? R.drawable.img_logo : R.drawable.img_logo_dark;
        tintColor = ContextCompat.getColor(context, light ? R.color.theme_light_tint : R.color.theme_dark_tint);
        topbarColor = ContextCompat.getColor(context, light ? R.color.theme_light_topbar : R.color.theme_dark_topbar);
        menuColor = ContextCompat.getColor(context, light ? R.color.theme_light_menu : R.color.theme_dark_menu);
        incomeColor = ContextCompat.getColor(context, light ? R.color.theme_light_income : R.color.theme_dark_income);
        expenseColor = ContextCompat.getColor(context, light ? R.color.theme_light_expense : R.color.theme_dark_expense);
        transferColor = ContextCompat.getColor(context, light ? R.color.theme_light_transfer : R.color.theme_dark_transfer);
    }
}
