/*
 * Store-tab listener for the achievement store screen; like the achievement tab, it forwards
 * debounced clicks to AchieveStoreActivity.onViewClicked.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AchieveStoreActivity;
import valneria.viewcontroller.AchieveStoreActivity_ViewBinding;

/**
 * Debounced store tab of the achievement store screen; rapid repeat taps are dropped before
 * doClick.
 */
public class AchieveStoreStoreTabClickListener extends DebouncingOnClickListener {
    public final AchieveStoreActivity_ViewBinding binding;
    public final AchieveStoreActivity activity;

    /**
     * Holding the activity keeps it reachable for as long as the tab view holds this listener;
     * nothing here clears the reference.
     */
    public AchieveStoreStoreTabClickListener(AchieveStoreActivity_ViewBinding binding, AchieveStoreActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity handles the tapped view.
        activity.onViewClicked(view);
    }
}
