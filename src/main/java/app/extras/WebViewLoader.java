/*
 * Loads URLs into a WebView, adding a bearer-token header only for URLs that contain one of a
 * short list of domain strings. It also runs a layout animation followed by a caller-supplied
 * action.
 */
package app.extras;

import android.content.Context;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lib.valneria.App;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.cloud.sync.CloudSyncManager;

import app.ui.LayoutAnimator;

import java.util.HashMap;
import java.util.Map;

public class WebViewLoader {
    /** 特定網域的 url 會附帶 header 資訊 */
    public static void loadUrlWithAuth(WebView webView, String url) {
        try {
            // Any URL containing one of the listed domain strings gets the header; all others load
            // without it.
            boolean useToken = url.contains("money.com.tw") ||
                    url.contains("moneynet.com.tw") ||
                    url.contains("valneria.net");

            if (useToken) {
                webView.loadUrl(url, buildAuthHeaders());
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            // Load errors are printed and logged to Crashlytics instead of being thrown.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    public static Map<String, String> buildAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read from cloud-sync storage on every call, so each load uses the current
        // value.
        String token = CloudSyncManager.getToken(App.getInstance());
        headers.put("X-Money", "Bearer " + token);
        return headers;
    }

    public void showAnimatedLayout(Context context, ConstraintLayout layout, Runnable afterAnim) {
        LayoutAnimator animator = new LayoutAnimator(context);
        // afterAnim must be non-null; it runs only when the animation ends, and only after the
        // animator has been cleared from the layout.
        animator.start(layout, () -> {
            animator.clear(layout);
            afterAnim.run();
        });
    }
}
