package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.valneria.App;
import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AchieveStoreActivityTest {

    @Test
    public void storeAndAchievementsListWhatWasFetchedAndReturnTheScreenToOpen() {
        // As MemberApi.fetchAchievement and fetchPoints leave them.
        AppPrefs.putString(App.getContext(), "achievement_content", "[{\"id\":\"LVQM\",\"title\":\"New record\",\"point\":5,\"claimed\":true},"
                + "{\"id\":\"YMUM\",\"title\":\"Scanned invoice saved\",\"point\":5,\"claimed\":false}]");
        AppPrefs.put(App.getContext(), "Pref_Point", 25);
        Intent intent = new Intent(App.getContext(), AchieveStoreActivity.class).putExtra("viewMode", 0);
        AchieveStoreActivity activity = Robolectric.buildActivity(AchieveStoreActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_achieve);
        assertEquals(activity.getString(R.string.achieve_points, 25), ((TextView) activity.findViewById(R.id.tv_point)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.tab_achievement).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        butterknife.internal.DebounceReset.reset();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(713, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
