/*
 * Shows a list of news titles that open their articles. onCreate shows a cancellable progress
 * dialog, asks the member API to fetch the news, and when that finishes runs NewsTask. NewsTask
 * reads the stored reply off the main thread into its own lists. Then, on the main thread, it
 * hands the lists to the activity, sets the adapter and dismisses the progress dialog. titles and
 * urls are parallel, so a row's position indexes its URL.
 */
package valneria.viewcontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lib.valneria.R;

import app.base.BaseActivity;
import app.extras.helper.NewsHelper;
import app.listener.NewsBackClickListener;
import app.listener.NewsCancelListener;
import app.listener.NewsItemClickListener;
import member.api.MemberApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List of the news articles, fetched from the member API when it opens; a row opens its article.
 */
public class NewsActivity extends BaseActivity {
    public Intent resultIntent = new Intent();
    public List<String> titles = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    public ProgressDialog progressDialog;
    public ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        findViewById(R.id.btn_back).setOnClickListener(new NewsBackClickListener(this));
        mListView = findViewById(R.id.list_news);
        mListView.setOnItemClickListener(new NewsItemClickListener(this));

        NewsTask task = new NewsTask(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.news_loading));
        // The cancel listener gets the task, so cancelling the progress dialog acts on the same
        // task that will load the list.
        progressDialog.setOnCancelListener(new NewsCancelListener(task));
        progressDialog.show();
        // The task runs after the fetch callback whatever its ok flag, and reads whatever reply is
        // stored.
        MemberApi.getInstance().fetchNews(ok -> task.execute());
    }

    /**
     * Reads the stored news reply into parallel title and URL lists: every object with a title and
     * a url inside the reply's array.
     */
    public static void readNews(Context context, List<String> titles, List<String> urls) {
        String json = NewsHelper.load(context);
        // A missing or empty stored reply leaves both lists empty.
        if (json == null || json.isEmpty()) {
            return;
        }
        // The stored reply must be a JSON object, or Gson throws here.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // Every top-level member that is an array is scanned, whatever its key; other members are
        // skipped.
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                JsonObject news = item.isJsonObject() ? item.getAsJsonObject() : null;
                // Entries lacking either field are skipped, and both lists are appended together,
                // so they stay the same length.
                if (news != null && news.has("title") && news.has("url")) {
                    titles.add(news.get("title").getAsString());
                    urls.add(news.get("url").getAsString());
                }
            }
        }
    }

    public static class NewsTask extends AsyncTask<Void, Void, Void> {
        public NewsActivity newsActivity;
        /**
         * Filled on the background thread and only handed to the activity in onPostExecute, so the
         * activity's lists are never changed mid-read.
         */
        private final List<String> titles = new ArrayList<>();
        private final List<String> urls = new ArrayList<>();

        public NewsTask(NewsActivity newsActivity) {
            this.newsActivity = newsActivity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            readNews(newsActivity, titles, urls);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread: the activity's lists are swapped for the task's, and the
            // new adapter wraps the same titles list.
            newsActivity.titles = titles;
            newsActivity.urls = urls;
            newsActivity.mListView.setAdapter(new ArrayAdapter<>(newsActivity, android.R.layout.simple_list_item_1, titles));
            newsActivity.progressDialog.dismiss();
        }
    }
}
