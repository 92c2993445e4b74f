/*
 * Sums expense amounts from rec_table and draws them as a bar chart. redraw picks a query by
 * chartMode, reads label and total pairs into two parallel lists and hands them to BarView, which
 * keeps them and repaints. setChartMode is the entry that changes the mode and redraws. Dates are
 * read as text of the form yyyy/MM/dd, so all grouping works on substrings.
 */
package valneria.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.lib.valneria.R;
import com.lib.valneria.main;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.extras.db.DatabaseConfig;
import app.listener.BarChartRadioListener;
import app.util.DateUtil;

/**
 * Bars of the expense totals: mode 1 per day of this month, 2 per month of this year, 3 per year.
 * The radio buttons opt_1..opt_3 switch the mode through BarChartRadioListener.
 */
public class BarChartActivity extends Activity {

    /**
     * Any value other than 1 or 2 falls through to the per-year query.
     */
    public int chartMode = 1;
    private BarView chart;

    public static void setChartMode(BarChartActivity activity, int mode) {
        activity.chartMode = mode;
        activity.redraw();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_chart);
        chart = findViewById(R.id.chart);
        ((RadioGroup) findViewById(R.id.radio_mode)).setOnCheckedChangeListener(new BarChartRadioListener(this));
        redraw();
    }

    private void redraw() {
        // substr ranges of "yyyy/MM/dd": day 9-10, month 6-7, year 1-4; filtered by this month / year.
        String sql;
        String[] args;
        Date now = new Date();
        if (chartMode == 1) {
            // Money is stored as text, so it is cast to REAL before summing; type '1' selects
            // expenses. Only days with records appear, so records on days 03 and 17 give two bars
            // labelled 03 and 17, not a full calendar.
            sql = "SELECT substr(i_date,9,2) k, SUM(CAST(i_money AS REAL)) FROM rec_table WHERE i_type='1' AND substr(i_date,1,7)=? GROUP BY k ORDER BY k";
            args = new String[]{DateUtil.format(now, "yyyy/MM")};
        } else if (chartMode == 2) {
            sql = "SELECT substr(i_date,6,2) k, SUM(CAST(i_money AS REAL)) FROM rec_table WHERE i_type='1' AND substr(i_date,1,4)=? GROUP BY k ORDER BY k";
            args = new String[]{DateUtil.format(now, "yyyy")};
        } else {
            // No filter here, so every year with expenses gets a bar; args is null because this
            // query has no placeholder.
            sql = "SELECT substr(i_date,1,4) k, SUM(CAST(i_money AS REAL)) FROM rec_table WHERE i_type='1' GROUP BY k ORDER BY k";
            args = null;
        }
        List<String> labels = new ArrayList<>();
        List<Float> totals = new ArrayList<>();
        DatabaseConfig db = new DatabaseConfig(this);
        Cursor c = db.getDatabase().rawQuery(sql, args);
        // Rows arrive sorted by label, and labels and totals stay in step by index.
        while (c.moveToNext()) {
            labels.add(c.getString(0));
            totals.add(c.getFloat(1));
        }
        c.close();
        db.closeDatabase();
        chart.setData(labels, totals);
    }

    /** Draws one bar per label, scaled to the largest total, with the label below and the total above. */
    public static class BarView extends View {
        public List<String> labels = new ArrayList<>();
        public List<Float> totals = new ArrayList<>();
        private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BarView(Context context, AttributeSet attrs) {
            super(context, attrs);
            bar.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
            text.setColor(Color.DKGRAY);
            text.setTextSize(24f);
            text.setTextAlign(Paint.Align.CENTER);
        }

        public void setData(List<String> labels, List<Float> totals) {
            this.labels = labels;
            this.totals = totals;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn when the query returned no rows.
            if (totals.isEmpty()) return;
            float max = 0f;
            for (float t : totals) max = Math.max(max, t);
            // Each bar gets an equal slot of the width; a 600-pixel view with 12 months gives
            // 50-pixel slots, and the bar fills the middle 60 %, from 10 to 40 pixels into its
            // slot.
            float slot = getWidth() / (float) totals.size();
            float base = getHeight() - 40f, top = 40f;
            for (int i = 0; i < totals.size(); i++) {
                // Heights scale against the largest total over the space between the 40-pixel
                // margins; with 400 pixels of space, a max of 200 and a total of 50, the bar is
                // 100 pixels high. A max of zero or less draws every bar flat and avoids a
                // division by zero.
                float h = max <= 0 ? 0 : (base - top) * totals.get(i) / max;
                float x = slot * i;
                canvas.drawRect(x + slot * 0.2f, base - h, x + slot * 0.8f, base, bar);
                // The label sits 30 pixels under the baseline, and the total 8 pixels above the
                // bar's top.
                canvas.drawText(labels.get(i), x + slot / 2, base + 30f, text);
                canvas.drawText(main.formatAmount("", totals.get(i)), x + slot / 2, base - h - 8f, text);
            }
        }
    }
}
