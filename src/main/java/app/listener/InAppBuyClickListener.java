/*
 * Buy-button listener for the VIP screen; clicks that pass the debounce go to
 * InAppDescActivity.onViewClcik.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.InAppDescActivity;
import valneria.viewcontroller.InAppDescActivity_ViewBinding;

/**
 * Debounced buy button of the VIP screen.
 */
public class InAppBuyClickListener extends DebouncingOnClickListener {
    public final InAppDescActivity_ViewBinding binding;
    public final InAppDescActivity activity;

    public InAppBuyClickListener(InAppDescActivity_ViewBinding binding, InAppDescActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The tapped view is passed on, so onViewClcik can work out which control was pressed.
        activity.onViewClcik(view);
    }
}
