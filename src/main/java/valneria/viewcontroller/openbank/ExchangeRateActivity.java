/*
 * Shows a rate page in a WebView for the currency passed in the launching intent, and hands the
 * country and rate that page reports back to the caller. onCreate binds the views, builds the page
 * address and loads it. RateWebViewClient drives the progress bar and reports load errors. The
 * page calls RateBridge, which stores country and rate in the activity fields and reveals the save
 * button, and onClickSave returns those fields as the activity result.
 */
package valneria.viewcontroller.openbank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lib.valneria.R;

import app.base.BaseActivity;
import app.extras.LinkHelper;
import app.util.AppPrefs;
import app.util.DebugLog;
import app.util.LogHelper;
import app.util.ValueCheck;

public class ExchangeRateActivity extends BaseActivity {

    /**
     * Holds the final address including the agent parameter; onPageStarted compares against it, so
     * it must be exactly the string given to loadUrl.
     */
    public String url = null;
    public String country;
    public String rate;
    public boolean clearHistoryPending = false;
    public TextView mTitle;
    public RelativeLayout mHeader;
    public Button mBtnSave;
    public WebView mWebView;
    public LinearLayout mRoot;
    public ProgressBar mProgressBar;

    public void onClickFinish(View view) {
        finish();
    }

    /**
     * Returns the country and rate last accepted by RateBridge as RESULT_OK extras; if the page
     * never reported a valid rate, both extras are null.
     */
    public void onClickSave(View view) {
        Intent intent = new Intent();
        intent.putExtra("country", country);
        intent.putExtra("rate", rate);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which finds the views in it and fills
        // mWebView, mProgressBar and mBtnSave that setupWebView and the clients dereference.
        setContentView(R.layout.activity_exchange_rate);
        ButterKnife.bind(this);

        // The currency extra is appended unencoded as the query value; a missing extra becomes the
        // text null.
        url = "https://www.rates-portal.example/fisc/currency?currency=" + getIntent().getStringExtra("currency");
        url = LinkHelper.appendAgentParam(this, url);

        setupWebView();

        // Loading has already started by now, so with no connection the user sees a toast and the
        // activity closes right after.
        if (!AppPrefs.isNetworkConnected(ExchangeRateActivity.this)) {
            AppPrefs.showToast(ExchangeRateActivity.this, getString(R.string.msg_err_openlink));
            finish();
        }
    }

    public final void setupWebView() {
        mWebView.setWebViewClient(new RateWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the page to call the Rate bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // The page reports the chosen currency and rate through this bridge
        mWebView.addJavascriptInterface(new RateBridge(), "Rate");
        mWebView.loadUrl(url);
    }

    class RateWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The parameter shadows the field, hence the qualified access; the spinner is shown
            // only for the initial page, compared ignoring case, while onPageFinished hides it
            // after any page.
            if (ExchangeRateActivity.this.url.equalsIgnoreCase(url)) {
                if (mProgressBar.getVisibility() == View.INVISIBLE) mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (ExchangeRateActivity.this.clearHistoryPending) {
                mWebView.clearHistory();
                ExchangeRateActivity.this.clearHistoryPending = false;
            }

            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.log("WebViewController", "Url: " + url);
            // Returning true keeps the WebView from loading any address the page navigates to; it
            // is only logged, so the view stays on the initial page.
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Stop and clear each sit in their own try, so a failure in one still lets the other
            // and the toast run.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }

            try {
                view.clearView();
            } catch (Exception e) {
            }

            // Chooses the message by connectivity: no network gives the open-link error, otherwise
            // the generic receive error.
            if (!AppPrefs.isNetworkConnected(ExchangeRateActivity.this))
                AppPrefs.showToast(ExchangeRateActivity.this, getString(R.string.msg_err_openlink));
            else
                AppPrefs.showToast(ExchangeRateActivity.this, getString(R.string.msg_web_recive_error));
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    class RateBridge {

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void onChange(String country, String rate) {
            // Bridge methods run on a WebView background thread, so the button change is posted
            // with runOnUiThread; an invalid rate leaves the previous country and rate in place.
            if (!ValueCheck.isValid(rate))
                return;

            ExchangeRateActivity.this.country = country;
            ExchangeRateActivity.this.rate = rate;
            ExchangeRateActivity.this.runOnUiThread(() -> mBtnSave.setVisibility(View.VISIBLE));
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void onChange(String country, String rate, String bankCode) {
            if (!ValueCheck.isValid(rate))
                return;

            // Apart from logging bankCode, this form behaves like the two-argument one.
            DebugLog.log("銀行代碼: " + bankCode);
            ExchangeRateActivity.this.country = country;
            ExchangeRateActivity.this.rate = rate;
            ExchangeRateActivity.this.runOnUiThread(() -> mBtnSave.setVisibility(View.VISIBLE));
        }
    }
}
