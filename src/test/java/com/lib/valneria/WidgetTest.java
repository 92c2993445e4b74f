/*
 * Checks that placed home-screen widgets are redrawn: by Widget2's update service, by
 * WidgetUpdater's broadcast and by the e-invoice helper's barcode update. Robolectric's
 * ShadowAppWidgetManager places the widgets and returns the views each one last received. Each
 * test first makes a widget stale, then looks for a view that only a fresh update brings.
 */
package com.lib.valneria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import app.extras.WidgetUpdater;
import app.util.AppPrefs;
import valneria.helper.einvoice.EInvoiceHelper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    /**
     * The shadow places widgets and inflates the views each widget was last given.
     */
    private final ShadowAppWidgetManager shadow = shadowOf(manager);

    /** A placed widget whose views were replaced, so only a new update brings the shortcut back. */
    private int staleWidget() {
        int id = shadow.createWidget(Widget2.class, R.layout.widget2);
        // Replacing the views with the barcode layout removes widget_record. The assertion proves
        // the widget is stale before any update runs.
        manager.updateAppWidget(id, new RemoteViews(context.getPackageName(), R.layout.widget_barcode));
        assertNull(shadow.getViewFor(id).findViewById(R.id.widget_record));
        return id;
    }

    /** HomeActivity starts the update service when it closes. */
    @Test
    public void updateServiceRedrawsThePlacedWidget() {
        int id = staleWidget();
        // Creates the service and delivers one start command (flags 0, start id 1), which must
        // redraw the widget with widget_record.
        Robolectric.buildService(Widget2.UpdateService.class).create().startCommand(0, 1);
        assertNotNull(shadow.getViewFor(id).findViewById(R.id.widget_record));
    }

    /** WidgetUpdater's broadcast names the placed widgets. */
    @Test
    public void refreshWidgetBroadcastsThePlacedIds() {
        int id = staleWidget();
        WidgetUpdater.refreshWidget();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must carry exactly the one placed id.
        assertArrayEquals(new int[]{id}, sent.get(sent.size() - 1).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    /** The e-invoice screens' update broadcast shows the bound code on the placed barcode widget. */
    @Test
    public void barcodeUpdateBroadcastShowsTheBoundCode() {
        int id = shadow.createWidget(WidgetBarcode.class, R.layout.widget_barcode);
        EInvoiceHelper.setMobileCode(context, "/ABC+123");
        EInvoiceHelper.setVerifyCode(context, "1234");
        // The update shows the code once the mobile code, the verify code and an account flag of 1
        // are saved. The idle below runs what the update posted.
        AppPrefs.putInt(context, "keyEinvAccount", 1);
        new EInvoiceHelper(context).updateBarcodeWidget(context);
        shadowOf(Looper.getMainLooper()).idle();
        TextView code = shadow.getViewFor(id).findViewById(R.id.text_widget_barcode);
        assertEquals("/ABC+123", code.getText().toString());
    }
}
