/*
 * A vertical linear layout manager whose list cannot scroll vertically. It keeps the activity
 * passed to its constructor.
 */
package app.listener;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import valneria.viewcontroller.AchieveStoreActivity;

public class AchieveStoreLayoutManager extends LinearLayoutManager {

    private final AchieveStoreActivity activity;

    public AchieveStoreLayoutManager(AchieveStoreActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops the RecyclerView from scrolling vertically, whether by drag or by
        // fling.
        return false;
    }

}
