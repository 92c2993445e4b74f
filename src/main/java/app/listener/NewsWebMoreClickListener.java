/*
 * More-button listener for the news web screen; debounced taps reach NewsWebActivity.onViewClicked
 * with their view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.NewsWebActivity;
import valneria.viewcontroller.NewsWebActivity_ViewBinding;

/**
 * Debounced more button of the news web screen, forwarding clicks to the activity.
 */
public class NewsWebMoreClickListener extends DebouncingOnClickListener {
    public final NewsWebActivity_ViewBinding binding;
    public final NewsWebActivity activity;

    public NewsWebMoreClickListener(NewsWebActivity_ViewBinding binding, NewsWebActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class's shared enabled flag briefly blocks the screen's back button too after a tap
     * here.
     */
    @Override
    public void doClick(View view) {
        // onViewClicked decides the action.
        activity.onViewClicked(view);
    }
}
