/*
 * Receives VIEW intents and opens the shared page in WebViewController when the url query
 * parameter points to one of OWN_HOSTS over https. It always finishes itself afterwards, so it
 * never stays on screen.
 */
package valneria.viewcontroller.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lib.valneria.R;

import valneria.viewcontroller.WebViewController;

import app.util.LogHelper;

import java.util.Arrays;
import java.util.List;

public class DeeplinkActivity extends Activity {

    /** The hosts of the app's own web pages, the only ones a deep link may open. */
    private static final List<String> OWN_HOSTS = Arrays.asList(
            "www.ledger.example", "www.ledger-site.example", "www.portal.example");

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deeplink);

        Intent mIntent = this.getIntent();
        // An intent without data, or with any action other than VIEW, only leads to finish.
        if (mIntent != null && mIntent.getData()!=null) {
            String action = mIntent.getAction();
            if (action!=null && action.equals(Intent.ACTION_VIEW)) {
                openDeepLink(mIntent.getData());
            }
        } else {
            LogHelper.log("DeeplinkActivity", "finish");
        }
        DeeplinkActivity.this.finish();
    }

    public void openDeepLink(Uri uri) {
        LogHelper.log("DeeplinkActivity", "openDeepLink");
        if (uri.getQueryParameter("url")!=null) {
            String sharedURL=uri.getQueryParameter("url");
            LogHelper.log("DeeplinkActivity", "openDeepLink url="+sharedURL);
            // getQueryParameter has already decoded the value once; only the app's own pages open.
            Uri target = Uri.parse(sharedURL);
            // Both tests must pass: the host must be listed, and the text must start with https,
            // that host and a slash. A listed host written with a port such as :443 fails the
            // prefix test and opens nothing, and an address with no host gives null, which
            // contains rejects.
            if (OWN_HOSTS.contains(target.getHost()) && sharedURL.startsWith("https://" + target.getHost() + "/")) {
                Intent webIntent = new Intent(this, WebViewController.class);
                // The same address goes into both KEYS_URL and deeplink_url.
                webIntent.putExtra("KEYS_URL", sharedURL);
                webIntent.putExtra("KEYS_TITLE", "Ledger x Market Hall");
                webIntent.putExtra("deeplink_url", sharedURL);
                startActivity(webIntent);
            }
        } else if (uri.getQueryParameter("sectionid")!=null) {
            LogHelper.log("DeeplinkActivity", "openDeepLink sectionid="+uri.getQueryParameter("sectionid"));
        } else {
            LogHelper.log("DeeplinkActivity", "openDeepLink Deep link received - " + uri);
        }
    }
}
