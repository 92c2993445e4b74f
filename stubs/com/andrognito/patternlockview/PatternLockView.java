// Stand-in for PatternLockView of the pattern lock library
// (com.andrognito.patternlockview:patternlockview), which the Maven registry does not serve:
// a 3x3 grid of dots; a drag joins the dots it passes and reports them to the listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public static final int CORRECT = 0;
    public static final int WRONG = 2;

    /**
     * Fixed at three here, while the library reads the grid size from its dotCount attribute.
     */
    private static final int DOT_COUNT = 3;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hapticFeedback = true;
    private int viewMode = CORRECT;

    public PatternLockView(Context context) {
        super(context);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableHapticFeedback(boolean enabled) {
        hapticFeedback = enabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = CORRECT;
                for (PatternLockViewListener l : listeners) {
                    l.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addDotAt(event.getX(), event.getY());
                // This is sent even when no dot was chosen, while the library reports a finished
                // pattern only when it holds at least one dot.
                List<Dot> done = new ArrayList<>(pattern);
                for (PatternLockViewListener l : listeners) {
                    l.onComplete(done);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Only the dot under the touch point is added, so a dot jumped over stays out, while the
     * library also adds the dot lying midway between two chosen ones.
     */
    private void addDotAt(float x, float y) {
        float cellW = getWidth() / (float) DOT_COUNT;
        float cellH = getHeight() / (float) DOT_COUNT;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        int column = (int) (x / cellW);
        int row = (int) (y / cellH);
        if (row < 0 || row >= DOT_COUNT || column < 0 || column >= DOT_COUNT) {
            return;
        }
        // A dot counts only when the touch is near its centre, so a drag between dots skips none.
        float dx = x - (column + 0.5f) * cellW;
        float dy = y - (row + 0.5f) * cellH;
        float radius = Math.min(cellW, cellH) * 0.35f;
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        for (Dot d : pattern) {
            if (d.row == row && d.column == column) {
                return;
            }
        }
        pattern.add(new Dot(row, column));
        if (hapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener l : listeners) {
            l.onProgress(progress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) DOT_COUNT;
        float cellH = getHeight() / (float) DOT_COUNT;
        // The colours are fixed here, while the library reads them from its normal, correct and
        // wrong state colour attributes.
        int selected = viewMode == WRONG ? 0xFFE53935 : 0xFF1E88E5;
        paint.setStrokeWidth(Math.min(cellW, cellH) * 0.05f);
        paint.setColor(selected);
        for (int i = 1; i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1);
            Dot b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cellW, (a.row + 0.5f) * cellH,
                    (b.column + 0.5f) * cellW, (b.row + 0.5f) * cellH, paint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean on = false;
                for (Dot d : pattern) {
                    on |= d.row == row && d.column == column;
                }
                paint.setColor(on ? selected : 0xFF9E9E9E);
                canvas.drawCircle((column + 0.5f) * cellW, (row + 0.5f) * cellH,
                        Math.min(cellW, cellH) * (on ? 0.12f : 0.08f), paint);
            }
        }
    }

    public static class Dot {
        private final int row;
        private final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            return row * DOT_COUNT + column;
        }
    }
}
