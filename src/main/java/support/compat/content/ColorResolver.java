package support.compat.content;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Reads a colour resource on every API level (through androidx ContextCompat). */
public class ColorResolver {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
