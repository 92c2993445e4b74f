package app.extras;

import android.app.Activity;
import android.os.Build;

import com.google.android.play.core.review.ReviewInfo;
import com.lib.valneria.App;

import d.j.b.e.a.f.a_2;
import d.j.b.e.a.f.b_2;
import app.tasks.d_2;

import app.extras.analytics.AlertHelper;

import app.util.AppPrefs;

public class InAppReviewHelper {

    public final String reviewKey = "KEY_CAN_SHOW_REVIEW";

    public void requestReview(Activity activity) {

        if (!AppPrefs.getBoolean(App.getAppContext(), reviewKey, true))
            return;

        int dailyReminder = AppPrefs.getInt(App.getAppContext(), "Pref_Ex_Remind", 0);
        if (dailyReminder<3)
            return;

        AlertHelper.logEvent(App.getAppContext(), "評分-InAppReview-準備顯示");

        try {
            if (activity == null || activity.isFinishing()){
                AlertHelper.logEvent(App.getAppContext(), "評分-InAppReview-錯誤 Activity null");
            }
            else {
                a_2 reviewManager = b_2.a(activity);
                d_2<ReviewInfo> requestFlow = reviewManager.a();
                requestFlow.a(task -> {
                    if (task.d()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.b();
                        if (reviewInfo == null) {
                            AlertHelper.logEvent(App.getAppContext(), "評分-InAppReview-錯誤");
                            return;
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            AlertHelper.logEvent(App.getAppContext(), "評分-低於低版本");
                            return;
                        }
                        d_2<Void> flow = reviewManager.a(activity, reviewInfo);
                        flow.a(task2 -> AlertHelper.logEvent(App.getAppContext(), "評分-InAppReview-完成"));
                    } else {
                        // There was some problem, continue regardless of the result.
                        AlertHelper.logEvent(App.getAppContext(), "評分-InAppReview-錯誤");
                    }
                });
            }
        }
        catch (Exception ex) {
            AlertHelper.logEvent(App.getAppContext(), "評分-InAppReview-Crash");
            ex.printStackTrace();
        }

        AppPrefs.putBoolean(App.getAppContext(), reviewKey, false);
    }
}
