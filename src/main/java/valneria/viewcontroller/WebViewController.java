/*
 * Shows a web page inside an embedded WebView, driven by the URL, mode and title in the launching
 * intent. onCreate reads the extras, rewrites Facebook and portal URLs, sets the title, then calls
 * loadContent. loadContent either configures the WebView and loads the URL through
 * WebViewLoader.loadUrlWithAuth, or shows a retry layout whose callback calls loadContent again.
 * On every resume, checkDeeplink loads any "deeplink_url" extra, and the clearHistoryPending flag
 * it shares with WebPageClient.onPageFinished removes earlier history. WebPageClient intercepts
 * navigations: it hands payment results to the e-invoice importer, opens the mall screen, and
 * sends non-web links to external apps.
 */
package valneria.viewcontroller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.lib.valneria.R;

import valneria.utils.NetworkUtils;

import app.extras.FacebookHelper;
import app.extras.EInvoiceImporter;
import app.extras.LinkHelper;
import app.extras.WebViewLoader;
import app.extras.analytics.AnalyticsHelper;
import app.base.BaseActivity;
import app.util.AppPrefs;
import app.util.DebugLog;

public class WebViewController extends BaseActivity {
    /**
     * Written by onPageStarted on every page start; shouldOverrideUrlLoading compares new links
     * against it case-insensitively.
     */
    public String currentUrl = null;   //防止重複loading
    /**
     * Starts as the intent URL, may be rewritten in onCreate, and is replaced by a deeplink in
     * checkDeeplink; onPageStarted compares against it to decide whether to show the progress bar.
     */
    public String url = null;
    public String title = null;
    /**
     * The default only matters before onCreate, which always overwrites it with the intent extra
     * or None.
     */
    public WebMode mode = WebMode.News;
    /**
     * Set by checkDeeplink and cleared by whichever comes first: onPageFinished or the delayed
     * runnable posted there.
     */
    public boolean clearHistoryPending = false;  // 載入 deeplink 後需清除瀏覽紀錄


    /**
     * Selects the title and analytics screen name in updateTitle; PayCenter also stops back
     * navigation through web history in onKeyDown and onReceivedError.
     */
    public enum WebMode {
        None,       //  一般網頁
        News,       //  理財內容
        PayCenter,
        Magazine,
    }

    //region mapping
    public TextView mTitle;
    /**
     * These view fields are assigned by WebViewController_ViewBinding when ButterKnife.bind runs,
     * and are reset to null by its unbind.
     */
    public Button mBtnRefresh;
    public RelativeLayout mHeader;
    public WebView mWebView;
    public LinearLayout mRoot;
    public ConstraintLayout mContentView;
    public ProgressBar mProgressBar;

    //endregion

    //region override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        // Binding must come before updateTitle and loadContent, which dereference mTitle, mWebView
        // and mContentView.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("KEYS_URL");
        // getSerializableExtra returns null when the extra is absent, which the check below turns
        // into None.
        mode = (WebMode) getIntent().getSerializableExtra("KEYS_MODE");
        title = getIntent().getStringExtra("KEYS_TITLE");
        if (mode == null) {
            mode = WebMode.None;
        }
        // finish() does not return from this method, so the network check below still runs for an
        // empty URL.
        if (AppPrefs.isEmpty(url)) {
            finish();
        } else {
            // Facebook links are converted by FacebookHelper, and portal links get an agent
            // parameter from LinkHelper; any other URL is loaded as given.
            if (FacebookHelper.isFacebookUrl(url)) {
                url = FacebookHelper.toFacebookUrl(this, url);
            } else if (url.indexOf("https://www.portal.example") >= 0) {
                url = LinkHelper.appendAgentParam(this, url);
            }

            updateTitle();

            loadContent();
        }

        if (AppPrefs.isNetworkConnected(this)) {
            NetworkUtils.isLimited();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate on first launch and again whenever the activity returns to the
        // foreground, so a deeplink stored by onNewIntent is picked up here.
        checkDeeplink();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first event of a held back key is handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
            // In PayCenter mode, or when there is no page history, the key falls through to
            // super.onKeyDown instead of stepping back a page.
            if (mode != WebMode.PayCenter && mWebView.canGoBack()){
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion

    public final void loadContent() {
        // With no connection or a limited network, the animated layout's callback re-enters this
        // method, so each retry checks the network again.
        if (AppPrefs.isNetworkConnected(this) && !NetworkUtils.isLimited()) {
            configureWebView();
        } else {
            WebViewLoader loader = new WebViewLoader();
            loader.showAnimatedLayout(this, mContentView, () -> loadContent());
        }
    }

    public final void updateTitle() {
        // mode is never null here, because onCreate replaces a missing mode with None; Magazine
        // reuses the news title string but logs its own screen name.
        switch (mode) {
            case News:
                AnalyticsHelper.logScreen(this, "理財內容頁面");
                mTitle.setText(getString(R.string.title_news_content));
                break;
            case PayCenter:
                AnalyticsHelper.logScreen(this, "繳費中心頁面");
                mTitle.setText(getString(R.string.web_name_pay_center));
                break;
            case Magazine:
                AnalyticsHelper.logScreen(this, "Money雜誌頁面");
                mTitle.setText(getString(R.string.title_news_content));
                break;
            case None:
                AnalyticsHelper.logScreen(this, "一般網頁頁面");
                // Uses the intent's title when one was passed, otherwise the generic web page
                // name.
                mTitle.setText(title == null ? getString(R.string.web_name_normal) : title);
                break;
        }
    }

    /**
     * 初始化 WebView 的項目
     */
    public final void configureWebView() {
        // The client is installed before the first load so that even the initial navigation passes
        // through WebPageClient.
        mWebView.setWebViewClient(new WebPageClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//必須啟動DomStorage，localStorage才有作用
        // Keeps the default user agent and appends " android_valneria/" followed by the app's
        // version name.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + " android_valneria/" + AppPrefs.getVersionName(this));
        //region Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        //endregion
        WebViewLoader.loadUrlWithAuth(mWebView, url);
    }

    /**
     * Called by the click listeners that the binding class attaches to the back and refresh
     * buttons.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                mWebView.reload();
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the next onResume run checkDeeplink against this
        // intent's extras rather than the original ones.
        setIntent(intent);
    }

    public final void checkDeeplink() {
        Intent intent = getIntent();
        // After a deeplink is consumed, setIntent(null) below makes getIntent return null, and
        // this return stops further handling.
        if (intent == null) {
            return;
        }
        DebugLog.log(WebViewController.class.getSimpleName(), "checkDeeplink ");
        String deeplink = intent.getStringExtra("deeplink_url");
        // A missing, empty or whitespace-only deeplink is ignored, and the current page stays.
        if (deeplink != null && deeplink.trim().length() > 0) {
            url = deeplink;
            WebViewLoader.loadUrlWithAuth(mWebView, url);
            // History is cleared after 1000 ms and also flagged for onPageFinished, so the page
            // shown before the deeplink drops out of back navigation either way.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log(WebViewController.class.getSimpleName(), "clear history");
                    mWebView.clearHistory();
                    clearHistoryPending = false;
                }
            }, 1000);
            // The runnable runs on the main thread after this method returns, so setting the flag
            // after posting is still seen in time.
            clearHistoryPending = true;
            DebugLog.log(WebViewController.class.getSimpleName(), "checkDeeplink run url: " + deeplink);
            // Dropping the intent keeps later onResume calls from loading the same deeplink again.
            setIntent(null);
        }
    }

    /**
     * Inner class that reads and writes the activity's fields (url, currentUrl, mode,
     * clearHistoryPending and the bound views) directly.
     */
    class WebPageClient extends WebViewClient {
        // 網頁載入時，擋頁
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.log(WebViewController.class.getSimpleName(), "Url: " + url);
            // Payment result pages are passed to EInvoiceImporter, and false is returned so the
            // WebView still loads the page itself.
            if (url.indexOf("https://www.portal.example/pay/result") >= 0) {
                EInvoiceImporter importer = new EInvoiceImporter();
                importer.importEInvoice(WebViewController.this, url);
                return false;
            } else if (url.indexOf("https://www.portal.example/invoice/mall") >= 0) {
                Intent intent = new Intent();
                intent.setClass(WebViewController.this, AchieveStoreActivity.class);
                startActivity(intent);
            } else if (url.startsWith("https://line.me") || url.contains("store/apps/details?id=")
                    || !url.startsWith("http")) {
                // 非網頁連結交由外部 App 開啟
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the link, the exception message is shown as a toast
                    // and the WebView still does not navigate.
                    e.printStackTrace();
                    AppPrefs.showToast(WebViewController.this, e.getMessage());
                    DebugLog.log(WebViewController.class.getSimpleName(), "Run deeplink Error : " + e.getMessage());
                }
                return true;
            } else {
                // CLICK on link in webview
                if (url.startsWith("https://www.portal.example/go/fb")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FacebookHelper.toFacebookUrl(WebViewController.this, url)));
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url != null && url.equalsIgnoreCase(currentUrl)) {
                    WebViewLoader.loadUrlWithAuth(view, url);
                    return true;
                } else {
                    // Every other web link gets the default WebViewClient handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            // Only the mall branch reaches this return.
            return true;
        }

        // 網頁載入完成後，隱藏 progressBar
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.log(WebViewController.class.getSimpleName(), "Page Finish");
            // Clears history once the deeplinked page has finished, unless the delayed runnable
            // already did.
            if (clearHistoryPending) {
                mWebView.clearHistory();
                clearHistoryPending = false;
            }
            // Hides the bar that onPageStarted showed.
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        // 網頁開始載入時，顯示 progressBar
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.log(WebViewController.class.getSimpleName(), "Page Started");
            currentUrl = url;
            // The progress bar appears only when the starting page equals the activity's url, so
            // links to other pages load without it.
            if (WebViewController.this.url.equalsIgnoreCase(currentUrl)) {
                if (mProgressBar.getVisibility() == View.INVISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.log(WebViewController.class.getSimpleName(), "onReceivedError");
            // Each call is wrapped on its own so that a failure in stopLoading does not skip
            // clearView; exceptions are ignored.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }
            try {
                view.clearView();
            } catch (Exception e) {
            }
            // Steps back to the previous page unless in PayCenter mode, matching the back-key
            // rule.
            if (mode != WebMode.PayCenter && view.canGoBack()) {
                view.goBack();
            }
            // Offline errors and errors received while connected get different toast messages.
            if (!AppPrefs.isNetworkConnected(WebViewController.this)) {
                AppPrefs.showToast(WebViewController.this, getString(R.string.msg_err_openlink));
            } else {
                AppPrefs.showToast(WebViewController.this, getString(R.string.msg_web_recive_error));
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // This override and onLoadResource only log, after the default handling.
            super.doUpdateVisitedHistory(view, url, isReload);
            DebugLog.log(WebViewController.class.getSimpleName(), "doUpdateVisitedHistory : " + url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            DebugLog.log(WebViewController.class.getSimpleName(), "onLoadResource : " + url);
        }

    }
}
