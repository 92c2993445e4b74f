/*
 * Lets the user enter a latitude and longitude, or receive them as extras, shows the address for
 * them, and returns the location to the caller. onCreate fills the fields and address from the
 * incoming extras when both coordinates are present. The save button calls returnLocation, which
 * validates, resolves the address again and finishes with the result.
 */
package valneria.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.valneria.R;

import app.base.BaseActivity;
import app.util.geo.GeoUtil;

/**
 * Location picker. A map service cannot run here, so this plain screen takes the location as
 * latitude and longitude (given in the extras Bundle_GPS_Lat / Bundle_GPS_Lon, or entered), shows
 * its address and returns both: Bundle_GPS_Lat, Bundle_GPS_Lon (double), Bundle_GPS_Address.
 */
public class CashMapActivity extends BaseActivity {

    public EditText mEditLat;
    public EditText mEditLon;
    public TextView mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_map);
        mEditLat = findViewById(R.id.edit_lat);
        mEditLon = findViewById(R.id.edit_lon);
        mAddress = findViewById(R.id.tv_address);
        Intent intent = getIntent();
        // Both extras must be present; a single coordinate leaves the fields empty.
        if (intent.hasExtra("Bundle_GPS_Lat") && intent.hasExtra("Bundle_GPS_Lon")) {
            double lat = intent.getDoubleExtra("Bundle_GPS_Lat", 0);
            double lon = intent.getDoubleExtra("Bundle_GPS_Lon", 0);
            mEditLat.setText(String.valueOf(lat));
            mEditLon.setText(String.valueOf(lon));
            mAddress.setText(GeoUtil.getAddress(this, lat, lon));
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnLocation();
            }
        });
    }

    /** Returns the entered location with its address; a latitude/longitude out of range is refused. */
    public void returnLocation() {
        double lat, lon;
        try {
            // Both fields are trimmed before parsing, so surrounding spaces are accepted.
            lat = Double.parseDouble(mEditLat.getText().toString().trim());
            lon = Double.parseDouble(mEditLon.getText().toString().trim());
        } catch (NumberFormatException e) {
            // An unparsable field becomes NaN, which fails every comparison in the range check
            // below and so is refused along with out-of-range values.
            lat = lon = Double.NaN;
        }
        // Written as a negated conjunction so that NaN, whose comparisons are all false, is
        // refused. For example, lat 91 or lon -181 is refused, while lat -33.9, lon 151.2 passes.
        if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
            Toast.makeText(this, R.string.map_bad_location, Toast.LENGTH_SHORT).show();
            return;
        }
        // The address is looked up again from the entered values, since the user may have changed
        // the coordinates after opening.
        String address = GeoUtil.getAddress(this, lat, lon);
        mAddress.setText(address);
        Intent result = new Intent();
        result.putExtra("Bundle_GPS_Lat", lat);
        result.putExtra("Bundle_GPS_Lon", lon);
        result.putExtra("Bundle_GPS_Address", address);
        setResult(RESULT_OK, result);
        finish();
    }
}
