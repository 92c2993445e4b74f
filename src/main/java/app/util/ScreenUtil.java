/*
 * Reads the display height in pixels through the activity's window manager.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /** Height of the activity's display in pixels. */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object passed to it, which is why a fresh DisplayMetrics is created
        // first.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
