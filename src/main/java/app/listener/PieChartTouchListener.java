/*
 * Forwards every touch on the view to the activity's gesture detector. The event is reported as
 * consumed only when the detector handled it.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import valneria.viewcontroller.PieChartActivity;

public class PieChartTouchListener implements View.OnTouchListener {

    private final PieChartActivity activity;

    public PieChartTouchListener(PieChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
