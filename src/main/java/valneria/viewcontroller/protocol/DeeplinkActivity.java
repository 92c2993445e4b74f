package valneria.viewcontroller.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lib.valneria.R;

import valneria.viewcontroller.WebViewController;

import app.util.AppPrefs;
import app.util.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DeeplinkActivity extends Activity {

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deeplink);

        Intent mIntent = this.getIntent();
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
            try {
                sharedURL = URLDecoder.decode(sharedURL,"UTF-8");
                Intent webIntent = new Intent(this, WebViewController.class);
                webIntent.putExtra("KEYS_URL", sharedURL);
                webIntent.putExtra("KEYS_TITLE", "Ledger x Market Hall");
                webIntent.putExtra("deeplink_url", sharedURL);
                startActivity(webIntent);
            } catch (UnsupportedEncodingException e) {
                AppPrefs.showToast(this, e.getMessage());
                e.printStackTrace();
            }
        } else if (uri.getQueryParameter("sectionid")!=null) {
            LogHelper.log("DeeplinkActivity", "openDeepLink sectionid="+uri.getQueryParameter("sectionid"));
        } else {
            LogHelper.log("DeeplinkActivity", "openDeepLink Deep link received - " + uri);
        }
    }
}
