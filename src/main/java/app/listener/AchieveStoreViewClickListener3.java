package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AchieveStoreActivity;
import valneria.viewcontroller.AchieveStoreActivity_ViewBinding;

/**
 * Third debounced handler for the achievement store screen; quick repeat taps never reach doClick.
 */
public class AchieveStoreViewClickListener3 extends DebouncingOnClickListener {
    public final AchieveStoreActivity_ViewBinding binding;
    public final AchieveStoreActivity activity;

    public AchieveStoreViewClickListener3(AchieveStoreActivity_ViewBinding binding, AchieveStoreActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity decides what the tapped view does.
        activity.onViewClicked(view);
    }
}
