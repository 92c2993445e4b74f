/*
 * Turns coordinates into the first address line of the platform Geocoder's single best match, with
 * "" standing for every kind of failure.
 */
package app.util.geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

/** Reverse geocoding of a location into an address line, through the platform Geocoder. */
public class GeoUtil {

    /** The first address line at (lat, lon), or "" when none is known or the lookup fails. */
    public static String getAddress(Context context, double lat, double lon) {
        try {
            // Asking for one result keeps the lookup small. getFromLocation may block on the
            // network, and it throws IOException or, for out-of-range coordinates,
            // IllegalArgumentException; both are caught below.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null)
                return list.get(0).getAddressLine(0);
        } catch (Exception e) {
            // No geocoder service or no network: no address.
        }
        return "";
    }
}
