/*
 * Close-button listener for the family book screen; it passes each debounced click to
 * FamilyBookActivity.onViewClicked.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.FamilyBookActivity;
import valneria.viewcontroller.FamilyBookActivity_ViewBinding;

/**
 * Debounced close button of the family book screen, forwarding clicks to the activity.
 */
public class FamilyBookCloseClickListener extends DebouncingOnClickListener {
    public final FamilyBookActivity_ViewBinding binding;
    public final FamilyBookActivity activity;

    public FamilyBookCloseClickListener(FamilyBookActivity_ViewBinding binding, FamilyBookActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class's enabled flag is shared, so a close tap briefly blocks the screen's other
     * debounced buttons as well.
     */
    @Override
    public void doClick(View view) {
        // onViewClicked tells the views apart.
        activity.onViewClicked(view);
    }
}
