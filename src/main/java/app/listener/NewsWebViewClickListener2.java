package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.NewsWebActivity;
import valneria.viewcontroller.NewsWebActivity_ViewBinding;

/**
 * Second debounced handler for the news web screen, forwarding clicks to the activity.
 */
public class NewsWebViewClickListener2 extends DebouncingOnClickListener {
    public final NewsWebActivity_ViewBinding binding;
    public final NewsWebActivity activity;

    public NewsWebViewClickListener2(NewsWebActivity_ViewBinding binding, NewsWebActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // onViewClicked decides the action.
        activity.onViewClicked(view);
    }
}
