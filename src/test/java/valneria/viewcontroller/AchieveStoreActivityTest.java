/*
 * Runs one end-to-end flow against a LocalServer started by ServerSupport. The server holds two
 * achievements, and the user signs in and claims one after the home screen has started. The store
 * is then opened from the home menu, and since the store screen fetches its own data, the flow
 * waits until its list shows one item and the points text shows 15. Switching to the achievement
 * tab shows both achievements, and clicking the second finishes the screen. Given that result, the
 * home screen starts the expense form in QR-scan mode; the finally block stops the server and
 * clears its system property.
 */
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
import localserver.LocalServer;
import member.api.MemberApi;
import member.api.ServerSupport;
import valneria.enums.EMenuType;

@RunWith(RobolectricTestRunner.class)
public class AchieveStoreActivityTest {

    @Test
    public void storeAndAchievementsFetchTheServersItemsAndPointsAndTheirResultReachesTheHomeScreen() throws Exception {
        LocalServer server = ServerSupport.start();
        try {
            server.load("{\"achievements\":[{\"id\":\"LVQM\",\"title\":\"New record\",\"point\":15},"
                    + "{\"id\":\"YMUM\",\"title\":\"Scanned invoice saved\",\"point\":5}]}");
            // Stored before the home screen is built so its setup sees the value.
            AppPrefs.putInt(App.getContext(), "Pref_FirstUse", 1);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Signed in and rewarded after the home screen started: only the store's own fetch has the points.
            ServerSupport.signIn(home, "amy@mail.example");
            // A one-element array lets the callback lambda record the returned code, and waiting
            // for it to be non-null means the claim has completed.
            String[] claimed = {null};
            MemberApi.getInstance().claimAchievement("LVQM", code -> claimed[0] = code);
            ServerSupport.await(() -> claimed[0] != null);
            int store = EMenuType.Store.ordinal();
            // The menu uses EMenuType's ordinal as both position and id.
            home.mListviewMenu.performItemClick(null, store, store);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(home).getNextStartedActivity();

            AchieveStoreActivity activity = Robolectric.buildActivity(AchieveStoreActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.list_achieve);
            TextView points = activity.findViewById(R.id.tv_point);
            // Polls until the store's own fetch has landed: one item in the list and a points text
            // equal to the formatted string for 15.
            ServerSupport.await(() -> list.getAdapter().getItemCount() == 1
                    && activity.getString(R.string.achieve_points, 15).equals(points.getText().toString()));

            butterknife.internal.DebounceReset.reset();
            activity.findViewById(R.id.tab_achievement).performClick();
            assertEquals(2, list.getAdapter().getItemCount());
            // Measuring and laying out the list creates its view holders; without a layout,
            // findViewHolderForAdapterPosition has nothing to return.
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
        } finally {
            server.stop();
            System.clearProperty("valneria.server");
        }
    }
}
