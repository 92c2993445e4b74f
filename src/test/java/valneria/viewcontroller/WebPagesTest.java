/*
 * Builds the in-app web activities from intents that carry KEYS_URL, KEYS_TITLE and KEYS_MODE,
 * then checks the title, the last URL the WebView loaded, and how the installed WebViewClient
 * handles navigation. `client` takes the client from the WebView's shadow, so tests can call its
 * callbacks directly without a real page load. The news test starts a local server and follows the
 * path from home to the news page, the news list and an article. It waits for each asynchronous
 * load with ServerSupport.await, and its finally block stops the server and clears the
 * valneria.server property even when an assertion fails.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import com.lib.valneria.HomeActivity;
import localserver.LocalServer;
import member.api.ServerSupport;

/** The in-app web pages, started with the extras their callers give. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebViewClient client(WebView view) {
        // Returns the client the activity installed during setup, so its callbacks can be called
        // as if the page had navigated.
        return shadowOf(view).getWebViewClient();
    }

    @Test
    public void familyBookLoadsItsUrlAndSharesTheInviteOfTheShareMarker() {
        Context ctx = RuntimeEnvironment.getApplication();
        String url = "https://www.ledger.example/family-book/index";
        Intent intent = new Intent(ctx, FamilyBookActivity.class)
                .putExtra("KEYS_URL", url).putExtra("KEYS_TITLE", "共享帳本")
                .putExtra("KEYS_MODE", WebViewController.WebMode.None);
        FamilyBookActivity activity = Robolectric.buildActivity(FamilyBookActivity.class, intent).setup().get();
        assertEquals("共享帳本", activity.mTitle.getText().toString());
        assertEquals(url, shadowOf(activity.mWebView).getLastLoadedUrl());

        // Reporting a visit to a ShareMember URL must start a share. The invite link puts code
        // before name, and the space that was %20 in the marker appears as + in the invite.
        client(activity.mWebView).doUpdateVisitedHistory(activity.mWebView,
                "https://www.ledger-site.example/valneria-family/ShareMember?name=Amy%20Lin&code=AB12", false);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // endsWith is used because the shared text can have words before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://www.ledger-site.example/valneria-family/invite-member?code=AB12&name=Amy+Lin"));
    }

    private static WebViewController open(WebViewController.WebMode mode, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewController.class)
                .putExtra("KEYS_URL", url).putExtra("KEYS_MODE", mode);
        return Robolectric.buildActivity(WebViewController.class, intent).setup().get();
    }

    @Test
    public void webPageOpensInEachModeWithItsTitle() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The array is indexed by ordinal, so it must follow WebMode's declaration order; a fifth
        // constant would index past the four entries.
        String[] titles = {ctx.getString(R.string.web_name_normal), ctx.getString(R.string.title_news_content),
                ctx.getString(R.string.web_name_pay_center), ctx.getString(R.string.title_news_content)};
        for (WebViewController.WebMode mode : WebViewController.WebMode.values()) {
            // The mode's name in the path gives each page its own URL, so the loaded-URL check
            // tells the modes apart.
            WebViewController page = open(mode, "https://www.ledger.example/" + mode);
            assertEquals(titles[mode.ordinal()], page.mTitle.getText().toString());
            assertEquals("https://www.ledger.example/" + mode, shadowOf(page.mWebView).getLastLoadedUrl());
        }
    }

    @Test
    public void payResultLinkIsImportedAndExternalLinksLeaveTheApp() {
        WebViewController page = open(WebViewController.WebMode.PayCenter, "https://www.ledger.example/pay");
        WebViewClient client = client(page.mWebView);

        // Returning false lets the WebView keep loading, while the pay-result link is stored as a
        // record: Amount=120 becomes i_Money "120" and the decoded name "Gas bill" becomes the
        // remark.
        assertFalse(client.shouldOverrideUrlLoading(page.mWebView,
                "https://www.portal.example/pay/result?Amount=120&cate_level1=Bills&cate_level2=Gas&name=Gas%20bill"));
        Cursor c = new DatabaseConfig(page).getDatabase().rawQuery(
                "SELECT i_Money FROM rec_table WHERE i_remark=?", new String[]{"Gas bill"});
        assertTrue(c.moveToFirst());
        assertEquals("120", c.getString(0));
        c.close();

        // Returning true means the client handled the link itself by starting an ACTION_VIEW
        // intent with the same URL, so the page opens outside the app.
        assertTrue(client.shouldOverrideUrlLoading(page.mWebView, "https://line.me/R/ti/p/abc"));
        Intent external = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://line.me/R/ti/p/abc", external.getDataString());
    }

    @Test
    public void newsFromTheHomeScreenShowsTheServersArticlesAndOpensTheTappedOne() throws Exception {
        LocalServer server = ServerSupport.start();
        try {
            // The server answers with two articles: the news page loads the first one's URL and
            // the list shows both.
            server.load("{\"news\":[{\"title\":\"Budgeting\",\"url\":\"https://news.example/1\"},"
                    + "{\"title\":\"Saving\",\"url\":\"https://news.example/2\"}]}");
            AppPrefs.putInt(RuntimeEnvironment.getApplication(), "Pref_FirstUse", 1);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Clears ButterKnife's double-tap guard so the button press is not dropped.
            butterknife.internal.DebounceReset.reset();
            home.findViewById(R.id.btn_news).performClick();
            NewsWebActivity page = Robolectric.buildActivity(NewsWebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // The article list is fetched asynchronously, so the test polls until the first
            // article's URL has been loaded.
            ServerSupport.await(() -> "https://news.example/1".equals(shadowOf(page.mWebView).getLastLoadedUrl()));

            butterknife.internal.DebounceReset.reset();
            page.findViewById(R.id.btn_more).performClick();
            NewsActivity news = Robolectric.buildActivity(NewsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            ServerSupport.await(() -> news.mListView.getAdapter() != null);
            assertEquals(2, news.mListView.getAdapter().getCount());
            // Taps the second row. The started intent must carry that article's URL together with
            // the News mode.
            news.mListView.performItemClick(null, 1, 1);

            Intent article = shadowOf(news).getNextStartedActivity();
            assertEquals(WebViewController.class.getName(), article.getComponent().getClassName());
            assertEquals("https://news.example/2", article.getStringExtra("KEYS_URL"));
            assertEquals(WebViewController.WebMode.News, article.getSerializableExtra("KEYS_MODE"));
        } finally {
            server.stop();
            // Clears the property so later tests do not reach a stopped server.
            System.clearProperty("valneria.server");
        }
    }
}
