/*
 * Info-button listener for the family book screen; accepted clicks go to
 * FamilyBookActivity.onViewClicked with their view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.FamilyBookActivity;
import valneria.viewcontroller.FamilyBookActivity_ViewBinding;

/**
 * Debounced info button of the family book screen, forwarding each click to the activity.
 */
public class FamilyBookInfoClickListener extends DebouncingOnClickListener {
    public final FamilyBookActivity_ViewBinding binding;
    public final FamilyBookActivity activity;

    /**
     * The activity reference stays for the listener's lifetime and is stored unchecked; a null
     * activity only fails on the first accepted click.
     */
    public FamilyBookInfoClickListener(FamilyBookActivity_ViewBinding binding, FamilyBookActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity tells the views apart.
        activity.onViewClicked(view);
    }
}
