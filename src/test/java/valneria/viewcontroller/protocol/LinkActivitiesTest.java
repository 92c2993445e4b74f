package valneria.viewcontroller.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lib.valneria.App;
import com.lib.valneria.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.extras.LinkHelper;
import app.util.AppPrefs;
import valneria.viewcontroller.WebViewController;

/** Links from outside the app, started as the manifest's intent filters deliver them, and the app's own link parameters. */
@RunWith(RobolectricTestRunner.class)
public class LinkActivitiesTest {

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void deepLinkWithUrlOpensTheWebPage() {
        ActivityController<DeeplinkActivity> c = Robolectric.buildActivity(DeeplinkActivity.class,
                view("valneria://open?url=https%3A%2F%2Fwww.ledger.example%2Fmarket%2Fitem"));
        DeeplinkActivity link = c.setup().get();
        // The activity finishes at once and only hands the link on.
        assertTrue(link.isFinishing());
        Intent web = shadowOf(link).getNextStartedActivity();
        assertEquals(WebViewController.class.getName(), web.getComponent().getClassName());

        // The forwarded intent is fed to a new WebViewController to check the loaded URL and the
        // page title.
        WebViewController page = Robolectric.buildActivity(WebViewController.class, web).setup().get();
        assertEquals("https://www.ledger.example/market/item", shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals("Ledger x Market Hall", page.mTitle.getText().toString());

        // A URL on another host starts no activity, yet the activity still finishes.
        DeeplinkActivity other = Robolectric.buildActivity(DeeplinkActivity.class,
                view("valneria://open?url=https%3A%2F%2Fother.example%2Fpage")).setup().get();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void locationIsAddedWithDecimalPointsInEveryLocale() {
        // Saved so that the finally block restores the default locale for later tests.
        Locale before = Locale.getDefault();
        // German formatting uses a decimal comma, so a locale-dependent format would give
        // "1,500000"; the expected URL needs points.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Location permissions are granted and the GPS provider is given a last known fix, so
            // the helper has a location to read.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(1.5);
            fix.setLatitude(2.25);
            LocationManager lm = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            // Longitude 1.5 and latitude 2.25 become "gps=1.500000,2.250000": longitude first,
            // with six decimals each.
            assertEquals("https://www.ledger.example/map?gps=1.500000,2.250000",
                    LinkHelper.appendLocation("https://www.ledger.example/map", null));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void dynamicLinkWithCodeHandsTheInviteToTheHomeScreen() {
        String link = "https://www.ledger-site.example/valneria-family/invite-member?code=AB12&name=Amy";
        DynamicLinkActivity dynamic = Robolectric.buildActivity(DynamicLinkActivity.class, view(link)).setup().get();
        // Runs the activity's posted work before the test reads the activity it started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(dynamic).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The full link is passed on unchanged in the "dynamic_link" extra.
        assertEquals(link, home.getStringExtra("dynamic_link"));

        // These two preferences are stored before HomeActivity is built from the forwarded intent.
        AppPrefs.putInt(App.getContext(), "Pref_FirstUse", 1);
        AppPrefs.putInt(App.getContext(), "Pref_PrivacyVersion", 1);
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The inviter's name comes from the link's name parameter, "Amy"; the code AB12 does not
        // appear in the text.
        assertEquals("您已收到Amy的共享帳本邀請，是否同意接受邀請以查看彼此帳目？", message.getText().toString());
    }
}
