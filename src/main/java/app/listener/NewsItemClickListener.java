/*
 * Opens a tapped news entry. After optional vibration, it logs an analytics event that names the
 * entry's title. It then starts WebViewController in News mode, passing the entry's URL under
 * KEYS_URL.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.lib.valneria.main;

import valneria.viewcontroller.NewsActivity;
import valneria.viewcontroller.WebViewController;

import app.extras.analytics.AnalyticsHelper;

public class NewsItemClickListener implements AdapterView.OnItemClickListener {

    private final NewsActivity activity;

    public NewsItemClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (main.vibrateOn) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(main.vibrateTime);
        }

        // titles and urls are both read at the tapped position, so both lists must stay aligned
        // with the list rows. A position beyond either list throws.
        AnalyticsHelper.logEvent(activity, "理財區-前往文章(" + activity.titles.get(position) + ")");
        Intent intent = new Intent();
        intent.setClass(activity, WebViewController.class);
        intent.putExtra("KEYS_URL", activity.urls.get(position));
        intent.putExtra("KEYS_MODE",
                WebViewController.WebMode.News);
        activity.startActivity(intent);
    }
}
