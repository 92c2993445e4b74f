package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.ScreenUtil;

@RunWith(RobolectricTestRunner.class)
public class ReportPickerDialogTest {

    @Test
    public void halfScreenSheetReportsTheTappedItemsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] picked = {-1};
        ReportPickerDialog picker = new ReportPickerDialog();
        picker.show(activity, index -> picked[0] = index);
        // One layout pass; the listener sets the height again on every pass, so the looper is not idled.
        View group = picker.dialog.findViewById(R.id.group_view);
        group.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(ScreenUtil.getScreenHeight(activity) / 2, group.getLayoutParams().height);

        butterknife.internal.DebounceReset.reset();
        picker.dialog.findViewById(R.id.grid_item4).performClick();
        assertEquals(3, picked[0]);
        assertFalse(picker.dialog.isShowing());
    }
}
