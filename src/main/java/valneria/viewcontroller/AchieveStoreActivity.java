/*
 * Shows one list that switches between store mode and achievements mode. show rebuilds items from
 * the saved preferences each time, so the first draw, the tabs and both MemberApi callbacks all go
 * through it with the current viewMode. The adapter reads items and viewMode, and a tapped row
 * maps its achievement id through resultFor to the activity result.
 */
package valneria.viewcontroller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.List;

import app.listener.AchieveStoreLayoutManager;
import app.model.Achievement;
import app.util.AppPrefs;
import butterknife.ButterKnife;
import member.api.MemberApi;

/**
 * The point store (extra viewMode 0) and the achievements (viewMode 1), from what MemberApi saves:
 * the points (Pref_Point) and the achievement list (achievement_content), both fetched again when
 * the screen opens and redrawn when they answer. The store offers the
 * achievements not yet reached. Tapping one returns to HomeActivity the result that opens where it
 * is earned: 711 expense entry, 712 e-invoice, 713 expense entry with the QR scan.
 */
public class AchieveStoreActivity extends Activity {

    TextView mPoint;
    RecyclerView mList;
    private int viewMode;
    /**
     * Rebuilt in place by show; the adapter reads this same list object.
     */
    private final List<Achievement> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achieve_store);
        ButterKnife.bind(this);
        mList.setLayoutManager(new AchieveStoreLayoutManager(this, this));
        mList.setAdapter(new Adapter());
        show(getIntent().getIntExtra("viewMode", 0));
        // Both callbacks ignore their result and redraw from whatever is saved by then, in
        // whichever mode the user has chosen meanwhile.
        MemberApi.getInstance().fetchAchievement(ok -> show(viewMode));
        MemberApi.getInstance().checkLogin(ok -> show(viewMode));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tab_store) {
            show(0);
        } else if (id == R.id.tab_achievement) {
            show(1);
        }
    }

    private void show(int mode) {
        viewMode = mode;
        findViewById(R.id.tab_store).setSelected(mode == 0);
        findViewById(R.id.tab_achievement).setSelected(mode == 1);
        mPoint.setText(getString(R.string.achieve_points, AppPrefs.getInt(this, "Pref_Point", 0)));
        items.clear();
        // A missing key yields an empty list through the default "[]".
        Achievement[] all = new Gson().fromJson(AppPrefs.getString(this, "achievement_content", "[]"), Achievement[].class);
        for (Achievement a : all) {
            // Achievement mode lists every entry; store mode skips the claimed ones.
            if (mode == 1 || !a.claimed) items.add(a);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /** Result code of the screen where the achievement is earned; 0 when the app names no place. */
    static int resultFor(String code) {
        // Unknown or null ids fall through to 0, because the constant's equals handles null.
        if ("LVQM".equals(code)) return 711;
        if ("6EMR".equals(code) || "CRCM".equals(code)) return 712;
        if ("YMUM".equals(code)) return 713;
        return 0;
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_achieve, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The reward text shows "done" only for claimed entries in achievement mode; store
            // mode never lists claimed entries, so there it always shows the points.
            final Achievement a = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(a.title);
            ((TextView) holder.itemView.findViewById(R.id.tv_reward)).setText(a.claimed && viewMode == 1
                    ? getString(R.string.achieve_done) : getString(R.string.achieve_reward, a.point));
            // Rows whose id maps to 0 ignore the tap; any other row closes the screen with that
            // code as the result and no data intent.
            holder.itemView.setOnClickListener(v -> {
                int code = resultFor(a.id);
                if (code != 0) {
                    setResult(code);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
