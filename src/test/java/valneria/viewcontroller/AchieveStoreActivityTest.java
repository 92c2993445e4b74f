package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.valneria.App;
import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPrefs;
import valneria.enums.EMenuType;

@RunWith(RobolectricTestRunner.class)
public class AchieveStoreActivityTest {

    @Test
    public void storeAndAchievementsOpenFromTheDrawerAndTheirResultReachesTheHomeScreen() {
        // As MemberApi.fetchAchievement and fetchPoints leave them.
        AppPrefs.putString(App.getContext(), "achievement_content", "[{\"id\":\"LVQM\",\"title\":\"New record\",\"point\":5,\"claimed\":true},"
                + "{\"id\":\"YMUM\",\"title\":\"Scanned invoice saved\",\"point\":5,\"claimed\":false}]");
        AppPrefs.put(App.getContext(), "Pref_Point", 25);
        AppPrefs.putInt(App.getContext(), "Pref_FirstUse", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int store = EMenuType.Store.ordinal();
        home.mListviewMenu.performItemClick(null, store, store);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();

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
        assertTrue(activity.isFinishing());

        // 713: the expense form opens straight into the QR scan.
        shadowOf(home).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(ExpenseManagerActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("modeQRCodeScan", false));
    }
}
