/*
 * Shows one news article in a WebView. After ButterKnife.bind has assigned mWebView, the view is
 * configured and a news fetch is started through MemberApi. When the fetch reports back,
 * NewsActivity.readNews fills two parallel lists of titles and URLs. The first URL is then loaded
 * with WebViewLoader.loadUrlWithAuth. The layout's back and more buttons are routed to
 * onViewClicked.
 */
package valneria.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.lib.valneria.R;

import app.base.BaseActivity;
import app.extras.WebViewLoader;
import member.api.MemberApi;

import java.util.ArrayList;
import java.util.List;

/**
 * News entry of the home screen: fetches the news, then shows the latest article; "more" opens the news list.
 */
public class NewsWebActivity extends BaseActivity {
    /**
     * Assigned by NewsWebActivity_ViewBinding during ButterKnife.bind, so it is set only after
     * bind and cleared again by unbind.
     */
    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web);
        ButterKnife.bind(this);

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        MemberApi.getInstance().fetchNews(ok -> {
            List<String> titles = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            NewsActivity.readNews(this, titles, urls);
            // Only the first URL is shown; when readNews yields no URLs the WebView is left empty.
            if (!urls.isEmpty()) {
                WebViewLoader.loadUrlWithAuth(mWebView, urls.get(0));
            }
        });
    }

    /**
     * Ids other than the back and more buttons do nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_more) {
            startActivity(new Intent(this, NewsActivity.class));
        }
    }
}
