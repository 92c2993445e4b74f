/*
 * Achievement-tab listener for the achievement store screen: the debounced click goes to
 * AchieveStoreActivity.onViewClicked, together with the tapped view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AchieveStoreActivity;
import valneria.viewcontroller.AchieveStoreActivity_ViewBinding;

/**
 * Debounced achievement tab of the achievement store screen; quick repeat taps never reach
 * doClick.
 */
public class AchieveStoreAchievementTabClickListener extends DebouncingOnClickListener {
    public final AchieveStoreActivity_ViewBinding binding;
    public final AchieveStoreActivity activity;

    public AchieveStoreAchievementTabClickListener(AchieveStoreActivity_ViewBinding binding, AchieveStoreActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class's enabled flag is shared by all debounced listeners and reset by a posted
     * runnable, so a tap here briefly blocks the other bound buttons too.
     */
    @Override
    public void doClick(View view) {
        // The activity decides what the tapped view does.
        activity.onViewClicked(view);
    }
}
