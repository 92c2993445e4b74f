/*
 * Makes every placed Widget2 instance redraw by sending the standard widget-update broadcast with
 * all of its ids, using the application context.
 */
package app.extras;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.lib.valneria.App;
import com.lib.valneria.Widget2;

public class WidgetUpdater {
    public static void refreshWidget() {
        // Ids of all placed Widget2 instances; the array is empty when none is placed, leaving
        // nothing to update.
        int[] ids = AppWidgetManager.getInstance(App.getContext())
                .getAppWidgetIds(new ComponentName(App.getContext(), Widget2.class));
        Intent intent = new Intent(App.getContext(), Widget2.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        App.getContext().sendBroadcast(intent);
    }
}
