package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.NewsWebActivity;
import valneria.viewcontroller.NewsWebActivity_ViewBinding;

/**
 * Debounced click handler for the news web screen; repeat taps are filtered by the base class.
 */
public class NewsWebViewClickListener extends DebouncingOnClickListener {
    public final NewsWebActivity_ViewBinding binding;
    public final NewsWebActivity activity;

    public NewsWebViewClickListener(NewsWebActivity_ViewBinding binding, NewsWebActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Every bound view goes to onViewClicked.
        activity.onViewClicked(view);
    }
}
