/*
 * Back-button listener for the family book screen; debounced clicks go to
 * FamilyBookActivity.onViewClicked with the tapped view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.FamilyBookActivity;
import valneria.viewcontroller.FamilyBookActivity_ViewBinding;

/**
 * Debounced back button of the family book screen; rapid repeat taps are dropped.
 */
public class FamilyBookBackClickListener extends DebouncingOnClickListener {
    public final FamilyBookActivity_ViewBinding binding;
    public final FamilyBookActivity activity;

    public FamilyBookBackClickListener(FamilyBookActivity_ViewBinding binding, FamilyBookActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Overrides doClick, not onClick, so the base class drops quick repeats before the activity
     * sees them.
     */
    @Override
    public void doClick(View view) {
        // The activity tells the views apart.
        activity.onViewClicked(view);
    }
}
