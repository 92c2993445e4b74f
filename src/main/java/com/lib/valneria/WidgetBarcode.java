/*
 * App widget that shows the bound e-invoice mobile code as text and as a CODE_39 barcode image, or
 * an unbound message with no image. Every update broadcast redraws all placed WidgetBarcode
 * instances, and a tap opens HomeActivity with the isBarcodeWidget extra set to 1.
 */
package com.lib.valneria;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import app.util.ImageUtil;
import valneria.helper.einvoice.EInvoiceHelper;

/**
 * Home-screen widget showing the bound e-invoice mobile barcode; a tap opens the e-invoice screen
 * through HomeActivity's isBarcodeWidget extra.
 */
public class WidgetBarcode extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // The placed widgets are looked up here, whatever ids the sender put in the intent.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Looks up this provider's own ids instead of reading EXTRA_APPWIDGET_IDS, so a
            // broadcast without ids still redraws every placed widget.
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, WidgetBarcode.class)));
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_barcode);
        if (EInvoiceHelper.isBarcodeBound(context)) {
            String code = EInvoiceHelper.getMobileCode(context);
            views.setTextViewText(R.id.text_widget_barcode, code);
            try {
                // The barcode is drawn at 600 by 120 pixels. If encoding fails, the code text is
                // still shown and the image stays as the layout defines it, since these
                // RemoteViews are new.
                views.setImageViewBitmap(R.id.img_widget_barcode, ImageUtil.createBarcodeBitmap(code, BarcodeFormat.CODE_39, 600, 120));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            views.setTextViewText(R.id.text_widget_barcode, context.getString(R.string.widget_barcode_unbound));
            // Resource 0 clears any barcode left over from an earlier bound state.
            views.setImageViewResource(R.id.img_widget_barcode, 0);
        }
        Intent open = new Intent().setClassName(context, "com.lib.valneria.HomeActivity").putExtra("isBarcodeWidget", 1);
        // Request code 1 differs from Widget2's 0, so the two PendingIntents don't replace each
        // other; the extra alone would not tell them apart.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 1, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.updateAppWidget(ids, views);
    }
}
