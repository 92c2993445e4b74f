/*
 * Maps the three radio buttons of the bar chart screen to chart modes 1, 2 and 3. When the checked
 * button changes, it switches the activity to the matching mode.
 */
package app.listener;

import android.widget.RadioGroup;

import com.lib.valneria.R;

import valneria.viewcontroller.BarChartActivity;

public class BarChartRadioListener implements RadioGroup.OnCheckedChangeListener {

    private final BarChartActivity activity;

    public BarChartRadioListener(BarChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, such as -1 when the group is cleared, matches no case and leaves the mode
        // unchanged.
        switch (checkedId) {
            case R.id.opt_1:
                // The mode is set only when it differs. For example, checking opt_1 while
                // chartMode is already 1 does not call setChartMode again.
                if (activity.chartMode != 1)
                    BarChartActivity.setChartMode(activity, 1);
                break;
            case R.id.opt_2:
                if (activity.chartMode != 2)
                    BarChartActivity.setChartMode(activity, 2);
                break;
            case R.id.opt_3:
                if (activity.chartMode != 3)
                    BarChartActivity.setChartMode(activity, 3);
                break;
        }

    }

}
