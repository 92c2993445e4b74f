/*
 * App widget that shows the app name and opens HomeActivity when tapped. Update broadcasts are
 * answered by looking up every placed Widget2 and redrawing them all. The static update method
 * does the same for code outside the widget, and UpdateService calls it once per start.
 */
package com.lib.valneria;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

/**
 * Home-screen widget: the app's name and a shortcut that opens the app to record an entry.
 */
public class Widget2 extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handling the action here skips AppWidgetProvider's own dispatch, which would pass
        // onUpdate only the ids carried in the intent.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // The placed widgets are looked up here, whatever ids the sender put in.
            update(context);
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget2);
        // The activity is named by a string, so renaming HomeActivity means changing this text
        // too.
        Intent open = new Intent().setClassName(context, "com.lib.valneria.HomeActivity");
        // Request code 0 keeps this PendingIntent apart from WidgetBarcode's, which uses 1. Extras
        // don't make two intents distinct, so a shared code with FLAG_UPDATE_CURRENT would
        // overwrite the other's extras. FLAG_IMMUTABLE is required for PendingIntents on recent
        // Android versions.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.updateAppWidget(ids, views);
    }

    public static void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // A fresh provider instance is enough, because onUpdate keeps no state.
        new Widget2().onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, Widget2.class)));
    }

    /** Redraws the placed widgets once, then stops. */
    public static class UpdateService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            update(this);
            // stopSelf(startId) stops the service only if no later start has arrived;
            // START_NOT_STICKY keeps the system from restarting it after it is killed.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
