/*
 * Shows a web page, whose URL and header title come from the launching intent, inside a WebView,
 * after first checking the network. onCreate reads the extras and closes at once if the URL is
 * empty. Otherwise checkNetworkAndLoad either shows a retry layout that calls itself again, or
 * sets up the WebView, loads the URL with authentication and schedules a privacy dialog that
 * appears only once. The inner WebClient decides where each tapped link goes, and it treats two
 * in-page paths as signals to run a cloud backup or open a share sheet. currentUrl is written when
 * each page starts loading and is read when the next link is handled.
 */
package valneria.viewcontroller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import com.lib.valneria.R;

import valneria.utils.NetworkUtils;

import app.base.BaseActivity;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DebugLog;
import app.extras.FacebookHelper;
import app.extras.WebViewLoader;
import app.cloud.sync.CloudSyncManager;
import app.listener.FamilyBookSyncCallback;

import app.databinding.WebPageBinding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FamilyBookActivity extends BaseActivity {
    public WebPageBinding binding;
    /**
     * Preference key that records whether the privacy dialog has been scheduled; once it is stored
     * as true, showFirstTeach does nothing.
     */
    public final String firstTeachKey = "FamilyBookFirstTeach";
    /**
     * When true, the next onPageFinished clears the WebView back history and resets this flag to
     * false.
     */
    public boolean clearHistoryPending = false;

    public TextView mTitle;
    public ConstraintLayout mHeader;
    public WebView mWebView;
    public LinearLayout mRoot;

    /**
     * URL of the page that most recently started loading; handleUrl compares tapped links against
     * it.
     */
    public String currentUrl = null;
    /**
     * Start URL taken from the KEYS_URL extra; onPageStarted compares against it to decide whether
     * to show the progress bar.
     */
    public String url = null;
    public String title = null;
    public ProgressBar mProgressBar;
    public ConstraintLayout mContentView;


    public final void checkNetworkAndLoad() {
        // Without a usable connection, show the retry layout that calls back here
        if (!(NetworkUtils.isConnected() && !NetworkUtils.isLimited())) {
            // The retry layout gets a reference back to this method, so a retry runs the same
            // check again until the connection is up and not limited.
            WebViewLoader loader = new WebViewLoader();
            loader.showAnimatedLayout(this, mContentView, this::checkNetworkAndLoad);
        } else {
            setupWebView();
            showFirstTeach();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before the content view is set, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_family_book);
        // Fills mTitle, mWebView and the other view fields and attaches the button listeners, so
        // it must run before mTitle is used below.
        ButterKnife.bind(this);


        url = getIntent().getStringExtra("KEYS_URL");
        title = getIntent().getStringExtra("KEYS_TITLE");

        mTitle.setText(title);

        DebugLog.log("FamilyBookActivity", "Url: " + url);
        // A missing or empty URL closes the screen without building the WebView or checking the
        // network.
        if (AppPrefs.isEmpty(url)) {
            finish();
        } else {
            onSetup();
            checkNetworkAndLoad();
        }
    }

    public final void onSetup() {

    }

    public final void setupWebView() {
        // WebClient takes over link routing and page callbacks; without it, tapped links would not
        // pass through handleUrl.
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Appends " android_valneria/<versionName>" to the platform's default user agent instead of
        // replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " android_valneria/" + AppPrefs.getVersionName(this));

        // 讓第三方 Cookie 可以被接受（尤其 API 21+）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // The first load goes through WebViewLoader.loadUrlWithAuth instead of a plain loadUrl
        // call.
        WebViewLoader.loadUrlWithAuth(mWebView, url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first, non-repeated back press steps back in page history;
        // otherwise the activity handles back normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && this.mWebView.canGoBack()) {
            this.mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives navigation, history, page start/finish and error events for mWebView, and shares
     * the currentUrl, url and clearHistoryPending state with the activity.
     */
    class WebClient extends WebViewClient {
        public WebClient() {
        }

        public final boolean handleUrl(WebView view, String url) {
            // LINE, store and non-http links are handed to other apps
            if (url.startsWith("https://line.me") ||
                    url.contains("store/apps/details?id=") ||
                    !url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    FamilyBookActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    AppPrefs.showToast(FamilyBookActivity.this, e.getMessage());
                    DebugLog.log("FamilyBookActivity", "Run deeplink Error : " + e.getMessage());
                }
                // Returns true even when no app can open the link, so the WebView never tries to
                // load such a scheme itself.
                return true;
            } else if (url.startsWith("https://www.ledger-site.example/go/fb")) {
                try {
                    // The link is turned into a Facebook URL by FacebookHelper and opened in
                    // another app, and then this screen closes. If any exception occurs, the
                    // screen stays open and the link is still reported as handled.
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FacebookHelper.toFacebookUrl(FamilyBookActivity.this, url)));
                    FamilyBookActivity.this.startActivity(appIntent);
                    FamilyBookActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url == null || !url.equalsIgnoreCase(FamilyBookActivity.this.currentUrl)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                WebViewLoader.loadUrlWithAuth(view, url);
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Request-based overload used on newer platforms; it passes the URL to the same
            // handleUrl as the string overload below, which older platforms call.
            String url = request.getUrl().toString();
            DebugLog.log("FamilyBookActivity", "Url: " + url);
            return handleUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.log("FamilyBookActivity", "Url: " + url);
            return handleUrl(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            DebugLog.log("FamilyBookActivity", "onLoadResource : " + url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            DebugLog.log("FamilyBookActivity", "doUpdateVisitedHistory : " + url);
            // These two paths act only as signals. goBack removes the entry just recorded, so the
            // user stays on the previous page, and then the native action runs. The full share URL
            // is passed on so shareInvite can read its name and code query parameters.
            if (url.indexOf("valneria-family/UpdateAccount") >= 0) {
                view.goBack();
                FamilyBookActivity.this.showAccountDialog();
            } else if (url.indexOf("valneria-family/ShareMember") >= 0) {
                view.goBack();
                FamilyBookActivity.this.shareInvite(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.log("FamilyBookActivity", "Page Started");

            FamilyBookActivity.this.currentUrl = url;
            // The progress bar appears only when the start URL itself (ignoring case) begins
            // loading. Other pages load without it.
            if (FamilyBookActivity.this.url.equalsIgnoreCase(FamilyBookActivity.this.currentUrl) && FamilyBookActivity.this.mProgressBar.getVisibility() == View.INVISIBLE) {
                FamilyBookActivity.this.mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.log("FamilyBookActivity", "Page Finish");

            if (clearHistoryPending) {
                mWebView.clearHistory();
                clearHistoryPending = false;
            }

            // Hides the bar after any page finishes, whichever page showed it.
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.log("FamilyBookActivity", "onReceivedError");
            // Failures in stopLoading and clearView are ignored so the toast below is still shown.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }

            try {
                view.clearView();
            } catch (Exception e) {
            }

            // The message depends on connectivity: being offline gets the open-link error, and any
            // other failure gets the receive error.
            if (!AppPrefs.isNetworkConnected(FamilyBookActivity.this)) {
                AppPrefs.showToast(FamilyBookActivity.this, FamilyBookActivity.this.getString(R.string.msg_err_openlink));
            } else {
                AppPrefs.showToast(FamilyBookActivity.this, FamilyBookActivity.this.getString(R.string.msg_web_recive_error));
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Builds no dialog itself: it starts a cloud backup, passing false, and
     * FamilyBookSyncCallback, bound to this activity, receives the result.
     */
    public final void showAccountDialog() {
        CloudSyncManager cloudSync = new CloudSyncManager(this);
        cloudSync.setCallback(new FamilyBookSyncCallback(this));
        cloudSync.backup(false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one. The URL and
        // title read in onCreate are not read again here.
        setIntent(intent);
    }

    /**
     * Builds a dialog that cannot be cancelled and contains a WebView and a single button. Back
     * presses and outside taps cannot close it, so the button, guarded by isFastClick against
     * double taps, is the only way to dismiss it.
     */
    public final void showPrivacyDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
            builder.setView(layout);

            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            final LinearLayout btnLayout = layout.findViewById(R.id.ll_btn);
            final WebView webView = layout.findViewById(R.id.wbv);
            TextView mTxtBtn = layout.findViewById(R.id.txt_btn);
            mTxtBtn.setText("立即體驗");
            btnLayout.setBackgroundResource(R.drawable.dlg_family_agree_btn);

            btnLayout.setOnClickListener(v -> {
                if (!AppPrefs.isFastClick()) {
                    dialog.dismiss();
                }
            });

            // When offline, the dialog is dismissed before it is ever shown and nothing appears.
            // Any exception thrown while building the dialog is logged and ignored.
            if (!AppPrefs.isNetworkConnected(FamilyBookActivity.this)) {
                dialog.dismiss();
                return;
            }

            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            webView.loadUrl("https://www.ledger-site.example/post/cwmoneyfamily");
            dialog.show();
        } catch (Exception e) {
            Log.e("FamilyBookActivity", e.getMessage());
        }
    }

    /**
     * Reads the name and code query parameters from the signal URL and shares an invitation text
     * through ACTION_SEND. Only the name is URL-encoded: for example, "A B" becomes "A+B". If the
     * name is missing, URLEncoder.encode throws a NullPointerException, which is caught, and
     * nothing is shared.
     */
    public final void shareInvite(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getQueryParameter("name");
        String code = uri.getQueryParameter("code");
        String link = null;
        try {
            link = String.format("Hi 邀請你一起使用LedgerApp共享帳本功能，立即點開連結接受邀請：%s/valneria-family/invite-member?code=%s&name=%s", "https://www.ledger-site.example", code, URLEncoder.encode(name, "UTF-8"));
            AppLog.log("Share URL : " + link);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, link);
            intent.setType("text/plain");
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void showFirstTeach() {
        // The flag is saved before the dialog is posted, so the dialog is never scheduled again,
        // even if it was dismissed unseen because the device was offline.
        if (!AppPrefs.getBoolean(this, firstTeachKey, false)) {
            AppPrefs.put(this, firstTeachKey, true);
            // Waits 1000 ms before showing the dialog; the no-argument Handler posts to the looper
            // of the thread that calls this method.
            new Handler().postDelayed(this::showPrivacyDialog, 1000);
        }
    }

    /**
     * Back and close both simply finish the screen. Info always reopens the privacy dialog,
     * whatever the first-teach flag says.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back || id == R.id.btn_close) {
            finish();
        } else if (id == R.id.btn_info) {
            showPrivacyDialog();
        }
    }
}
