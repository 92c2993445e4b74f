/*
 * Handles the pass button of the due-runs dialog by logging an analytics event and showing a
 * toast. Nothing is recorded, and since CycleNotice already saved the advanced dates, the passed
 * runs are not offered again.
 */
package app.extras;

import android.content.Context;
import android.content.DialogInterface;

import com.lib.valneria.R;

import app.extras.analytics.AnalyticsHelper;

import app.util.AppPrefs;

public final class CycleNoticePassListener implements DialogInterface.OnClickListener {
    public final Context context;

    public CycleNoticePassListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.logEvent(context, "首頁-提醒固定收支-略過");
        AppPrefs.showToast(context, context.getString(R.string.cycle_notice_pass));
    }
}
