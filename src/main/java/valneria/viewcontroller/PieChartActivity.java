/*
 * Charts one month's expense totals by kind. redraw queries the records for the month in the
 * shared month Calendar and turns each kind's sum into a fraction of the month's total. It writes
 * a percentage legend and hands the fractions to PieView, which draws them. Touches on the chart
 * reach the GestureDetector through PieChartTouchListener. onFling shifts month by one and calls
 * redraw again, so every move runs a fresh query.
 */
package valneria.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.extras.db.DatabaseConfig;
import app.listener.PieChartTouchListener;
import app.util.DateUtil;

/**
 * The share of each expense kind in one month's expenses. A fling on the chart moves to the
 * previous month (to the right) or the next one (to the left).
 */
public class PieChartActivity extends Activity {

    /**
     * Slice colours by rank; with more than seven kinds the palette repeats, since slice i uses
     * index i % 7.
     */
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC, 0xFF90A4AE};

    /**
     * Starts at the current time; only its year and month matter, through the yyyy/MM key built in
     * redraw.
     */
    private final Calendar month = Calendar.getInstance();
    public GestureDetector gestureDetector;
    private PieView chart;
    private TextView monthView;
    private TextView legendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pie_chart);
        chart = findViewById(R.id.chart);
        monthView = findViewById(R.id.tv_month);
        legendView = findViewById(R.id.tv_legend);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the gesture at its first event lets the detector go on to report the
                // fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more vertical than horizontal are ignored and not consumed.
                if (Math.abs(velocityX) < Math.abs(velocityY)) return false;
                // A positive horizontal velocity (finger moving right) goes back a month, a
                // negative one forward; Calendar carries the year, so stepping back from January
                // gives December of the year before.
                month.add(Calendar.MONTH, velocityX > 0 ? -1 : 1);
                redraw();
                return true;
            }
        });
        chart.setOnTouchListener(new PieChartTouchListener(this));
        redraw();
    }

    private void redraw() {
        // The query compares the first seven characters of i_date with this key, so any yyyy/MM/dd
        // date in the month matches.
        String ym = DateUtil.format(month.getTime(), "yyyy/MM");
        monthView.setText(ym);
        List<String> kinds = new ArrayList<>();
        List<Float> sums = new ArrayList<>();
        float total = 0f;
        DatabaseConfig db = new DatabaseConfig(this);
        // i_type '1' picks expense records, and money is cast to REAL before summing. Rows come
        // out largest first, so colours and legend lines follow rank.
        Cursor c = db.getDatabase().rawQuery("SELECT k.kindtext, SUM(CAST(r.i_money AS REAL)) s FROM rec_table r"
                + " JOIN kind_table k ON r.i_kind=k._id WHERE r.i_type='1' AND substr(r.i_date,1,7)=?"
                + " GROUP BY r.i_kind ORDER BY s DESC", new String[]{ym});
        while (c.moveToNext()) {
            kinds.add(c.getString(0));
            sums.add(c.getFloat(1));
            total += c.getFloat(1);
        }
        c.close();
        db.closeDatabase();
        StringBuilder legend = new StringBuilder();
        float[] shares = new float[sums.size()];
        for (int i = 0; i < shares.length; i++) {
            // A total of zero or less gives every share 0 instead of dividing by zero. Example:
            // sums 300 and 100 give shares 0.75 and 0.25, shown as 75% and 25%.
            shares[i] = total <= 0 ? 0 : sums.get(i) / total;
            if (legend.length() > 0) legend.append('\n');
            // Locale.US fixes the number format whatever the device locale; %.0f rounds, so the
            // legend's percentages need not add to exactly 100.
            legend.append(kinds.get(i)).append(' ').append(String.format(Locale.US, "%.0f%%", shares[i] * 100));
        }
        legendView.setText(legend);
        chart.setShares(shares);
    }

    /** Draws the shares as slices clockwise from the top. */
    public static class PieView extends View {
        /**
         * Empty until setShares is called; an empty array is drawn as a plain grey disc.
         */
        private float[] shares = new float[0];
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        public PieView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setShares(float[] shares) {
            this.shares = shares;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The pie takes 90% of the shorter side and is centred: a 400x300 view gets size 270
            // and an oval from (65,15) to (335,285).
            float size = Math.min(getWidth(), getHeight()) * 0.9f;
            oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
            // Angle -90 is the top; each slice sweeps share times 360 degrees from where the last
            // one ended, so shares summing to 1 close the circle.
            float start = -90f;
            for (int i = 0; i < shares.length; i++) {
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawArc(oval, start, shares[i] * 360f, true, paint);
                start += shares[i] * 360f;
            }
            // No shares means the month had no expense records; shares that are all zero draw
            // nothing and leave the view blank instead.
            if (shares.length == 0) {
                paint.setColor(Color.LTGRAY);
                canvas.drawOval(oval, paint);
            }
        }
    }
}
