/*
 * Requests the Play in-app review flow at most once. A preference flag that stays true until set
 * gates the request, and the counter under Pref_Ex_Remind must reach 3. Past both checks the flag
 * becomes false whatever happens next. That includes a finishing or null activity, failure of the
 * asynchronous request, a null ReviewInfo or an old SDK.
 */
package app.extras;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lib.valneria.App;


import app.extras.analytics.AnalyticsHelper;

import app.util.AppPrefs;

public class InAppReviewHelper {

    public final String reviewKey = "KEY_CAN_SHOW_REVIEW";

    public void requestReview(Activity activity) {

        // Defaults to true, so an install that never stored the flag can still be asked.
        if (!AppPrefs.getBoolean(App.getContext(), reviewKey, true))
            return;

        // Counter values 0 to 2 return before the flag is touched, so later calls try again.
        int dailyReminder = AppPrefs.getInt(App.getContext(), "Pref_Ex_Remind", 0);
        if (dailyReminder<3)
            return;

        AnalyticsHelper.logEvent(App.getContext(), "評分-InAppReview-準備顯示");

        try {
            if (activity == null || activity.isFinishing()){
                AnalyticsHelper.logEvent(App.getContext(), "評分-InAppReview-錯誤 Activity null");
            }
            else {
                ReviewManager reviewManager = ReviewManagerFactory.create(activity);
                Task<ReviewInfo> requestFlow = reviewManager.requestReviewFlow();
                // This listener runs after the method has already cleared the flag, so a failure
                // here is not retried.
                requestFlow.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        if (reviewInfo == null) {
                            AnalyticsHelper.logEvent(App.getContext(), "評分-InAppReview-錯誤");
                            return;
                        }
                        // Launch is skipped below Lollipop even after a successful request.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            AnalyticsHelper.logEvent(App.getContext(), "評分-低於低版本");
                            return;
                        }
                        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                        // Completion is logged for any outcome of the launched flow.
                        flow.addOnCompleteListener(task2 -> AnalyticsHelper.logEvent(App.getContext(), "評分-InAppReview-完成"));
                    } else {
                        // There was some problem, continue regardless of the result.
                        AnalyticsHelper.logEvent(App.getContext(), "評分-InAppReview-錯誤");
                    }
                });
            }
        }
        catch (Exception ex) {
            AnalyticsHelper.logEvent(App.getContext(), "評分-InAppReview-Crash");
            ex.printStackTrace();
        }

        AppPrefs.putBoolean(App.getContext(), reviewKey, false);
    }
}
