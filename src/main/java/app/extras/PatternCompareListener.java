package app.extras;

import android.content.Context;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.lib.valneria.R;

import d.c.a.a.a_2;

import java.util.List;

public final class PatternCompareListener implements a_2 {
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
    public void a(List<PatternLockView.Dot> dots) {
        String currentPattern = d.c.a.b.a_2.a(patternView, dots);
        if (!expectedPattern.equals(currentPattern)) {
            statusView.setText(context.getString(R.string.lock_try_again));
            patternView.setViewMode(2);
        } else {
            PatternLockDialog.dismissDialog();
            callback.onResult(true);
        }
    }

    // Pattern drawing started
    @Override
    public void b() {
        statusView.setText(context.getString(R.string.lock_release_after_complete));
    }

    // Pattern drawing in progress
    @Override
    public void b(List<PatternLockView.Dot> list) {

    }

    // Pattern cleared
    @Override
    public void a() {

    }
}
