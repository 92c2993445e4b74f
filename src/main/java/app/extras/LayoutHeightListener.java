package app.extras;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ScreenUtil;

/**
 * Sets the layout to half the screen height when a global layout pass finds it otherwise. For
 * example, a 1920 px screen gives 960 px.
 */
public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ReportPickerDialog reportPickerDialog;
    public final ConstraintLayout layout;
    public final Activity activity;

    public LayoutHeightListener(ReportPickerDialog reportPickerDialog, ConstraintLayout layout, Activity activity) {
        this.reportPickerDialog = reportPickerDialog;
        this.layout = layout;
        this.activity =activity;

    }

    @Override
    public void onGlobalLayout() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        int height = ScreenUtil.getScreenHeight(activity)/2;
        if (layoutParams.height != height) {
            layoutParams.height = height;
            layout.setLayoutParams(layoutParams);
        }
    }
}
