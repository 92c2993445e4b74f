package com.lib.valneria;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.extras.WidgetUpdater;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private final ShadowAppWidgetManager shadow = shadowOf(manager);

    /** A placed widget whose views were replaced, so only a new update brings the shortcut back. */
    private int staleWidget() {
        int id = shadow.createWidget(Widget2.class, R.layout.widget2);
        manager.updateAppWidget(id, new RemoteViews(context.getPackageName(), R.layout.widget_barcode));
        assertNull(shadow.getViewFor(id).findViewById(R.id.widget_record));
        return id;
    }

    @Test
    public void updateBroadcastReachesThePlacedWidget() {
        int id = staleWidget();
        WidgetUpdater.refreshWidget();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadow.getViewFor(id).findViewById(R.id.widget_record));
    }

    @Test
    public void updateServiceRedrawsThePlacedWidget() {
        int id = staleWidget();
        Robolectric.buildService(Widget2.UpdateService.class).create().startCommand(0, 1);
        assertNotNull(shadow.getViewFor(id).findViewById(R.id.widget_record));
    }
}
