/*
 * Cancel handler for the news loading dialog. It cancels the news task, passing true to cancel,
 * dismisses the progress dialog, and closes the news activity with RESULT_CANCELED and its result
 * intent.
 */
package app.listener;

import android.app.Activity;
import android.content.DialogInterface;

import valneria.viewcontroller.NewsActivity;

public class NewsCancelListener implements DialogInterface.OnCancelListener {
    private final NewsActivity.NewsTask task;

    public NewsCancelListener(NewsActivity.NewsTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
        task.newsActivity.progressDialog.dismiss();
        task.newsActivity.setResult(Activity.RESULT_CANCELED, task.newsActivity.resultIntent);
        task.newsActivity.finish();
    }
}
