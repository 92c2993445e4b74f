/*
 * Produces display images: tinted drawable copies, bitmaps with rounded corners, barcode bitmaps
 * drawn from ZXing bit matrices, and images decoded at a reduced size from a content URI. The
 * methods are static and keep no state between calls.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lib.valneria.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap and drawable helpers: tinting, rounded corners, barcodes and sampled decoding.
 */
public final class ImageUtil {

    /** A tinted copy of the drawable; the original drawable's other users keep their colour. */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null)
            return null;
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // ARGB_8888 gives the output an alpha channel, so the cut-off corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap's pixels
        // only where that mask is, leaving the corners transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** A black-on-white barcode of the text. An empty text throws IllegalArgumentException. */
    public static Bitmap createBarcodeBitmap(String text, BarcodeFormat format, int width, int height)
            throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // The bitmap takes the matrix's own size, which the writer works out from the requested
        // width and height.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Decodes the image halving its size while the longer side stays at least maxPx. Returns null
     * when the image cannot be decoded.
     */
    public static Bitmap decodeSampled(Uri uri, int maxPx) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        try (InputStream in = App.getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample while the result would still be at least maxPx: a 4000 px side with
        // maxPx 1000 gives sample 4 and a 1000 px side, since 8 would give 500.
        while (longer / (sample * 2) >= maxPx)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The stream is opened again because the first pass has used up the first one.
        try (InputStream in = App.getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
