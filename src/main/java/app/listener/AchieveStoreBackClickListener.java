/*
 * Back-button listener for the achievement store screen; clicks that pass the debounce reach
 * AchieveStoreActivity.onViewClicked with the tapped view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AchieveStoreActivity;
import valneria.viewcontroller.AchieveStoreActivity_ViewBinding;

/**
 * Debounced back button of the achievement store screen; quick repeat taps never reach doClick.
 */
public class AchieveStoreBackClickListener extends DebouncingOnClickListener {
    public final AchieveStoreActivity_ViewBinding binding;
    public final AchieveStoreActivity activity;

    public AchieveStoreBackClickListener(AchieveStoreActivity_ViewBinding binding, AchieveStoreActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Only doClick is overridden; the final onClick in the base class decides whether a click gets
     * here at all.
     */
    @Override
    public void doClick(View view) {
        // The activity decides the action for the tapped view.
        activity.onViewClicked(view);
    }
}
