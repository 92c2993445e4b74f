/*
 * Back-button listener for the news web screen; it forwards each click the base class accepts to
 * NewsWebActivity.onViewClicked.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.NewsWebActivity;
import valneria.viewcontroller.NewsWebActivity_ViewBinding;

/**
 * Debounced back button of the news web screen; repeat taps are filtered by the base class.
 */
public class NewsWebBackClickListener extends DebouncingOnClickListener {
    public final NewsWebActivity_ViewBinding binding;
    public final NewsWebActivity activity;

    /**
     * Both references are kept unchecked; a null activity only fails once a click reaches doClick.
     */
    public NewsWebBackClickListener(NewsWebActivity_ViewBinding binding, NewsWebActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Every bound view goes to onViewClicked.
        activity.onViewClicked(view);
    }
}
