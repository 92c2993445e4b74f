/*
 * Checks a drawn pattern against the expected pattern string for the lock dialog. On completion
 * the dots become a string through PatternLockUtils and are compared exactly. A mismatch shows a
 * retry message and switches the view to its wrong mode, while a match closes the dialog and
 * reports success to the callback. Starting a new drawing replaces the status text with the
 * release hint; progress and clear events do nothing.
 */
package app.extras;

import android.content.Context;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.lib.valneria.R;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.util.List;

public final class PatternCompareListener implements PatternLockViewListener {
    public final TextView statusView;
    public final Context context;
    public final String expectedPattern;
    public final PatternLockView patternView;
    public final PatternLockDialog.LockCallback callback;

    public PatternCompareListener(TextView statusView, Context context, String expectedPattern,
                                  PatternLockView patternView, PatternLockDialog.LockCallback callback) {
        this.statusView = statusView;
        this.context = context;
        this.expectedPattern = expectedPattern;
        this.patternView = patternView;
        this.callback = callback;
    }

    // Pattern drawing completed
    @Override
    public void onComplete(List<PatternLockView.Dot> dots) {
        String currentPattern = PatternLockUtils.patternToString(patternView, dots);
        // expectedPattern must be non-null because equals is called on it.
        if (!expectedPattern.equals(currentPattern)) {
            statusView.setText(context.getString(R.string.lock_try_again));
            patternView.setViewMode(PatternLockView.WRONG);
        } else {
            // The dialog is dismissed before the callback runs, so the callback sees the lock
            // already closed.
            PatternLockDialog.dismissDialog();
            callback.onResult(true);
        }
    }

    // Pattern drawing started
    @Override
    public void onStarted() {
        statusView.setText(context.getString(R.string.lock_release_after_complete));
    }

    // Pattern drawing in progress
    @Override
    public void onProgress(List<PatternLockView.Dot> list) {

    }

    // Pattern cleared
    @Override
    public void onCleared() {

    }
}
