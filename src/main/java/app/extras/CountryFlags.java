/*
 * Maps a country code to a flag drawable. It matches the code, ignoring case, against one string
 * array and reads the drawable at the same index of a parallel typed array. Codes with no match
 * get the default flag.
 */
package app.extras;

import android.content.Context;
import android.content.res.TypedArray;

import com.lib.valneria.App;
import com.lib.valneria.R;

public class CountryFlags {

    public static int getFlagResId(String countryCode) {
        Context context = App.getContext();
        String[] codes = context.getResources().getStringArray(R.array.country_code);
        TypedArray flagIds = context.getResources().obtainTypedArray(R.array.country_image);

        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equalsIgnoreCase(countryCode)) {
                int resId = flagIds.getResourceId(i, 0);
                // The typed array is recycled on both the match path and the fall-through path
                // before returning.
                flagIds.recycle();
                return resId;
            }
        }
        flagIds.recycle();
        return R.drawable.country_default;
    }

    public static String getDefaultCurrencyCode() {
        return "NTD";
    }
}
