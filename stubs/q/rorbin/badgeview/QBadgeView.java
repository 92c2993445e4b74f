// Stand-in for QBadgeView of the badge library q.rorbin:badgeview, which the Maven registry does
// not serve: a number badge drawn over a target view (in the target's overlay). Called members only.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * A red circle is drawn as a drawable in the bound target's overlay, with the number in white, 99+
 * above 99, or no text at all for a dot. It is placed by gravity from the target's size at the
 * moment the target, gravity or number is set. A target not yet laid out has width 0, so the badge
 * lands at its top-left corner.
 */
public class QBadgeView extends View {

    private final BadgeDrawable badge = new BadgeDrawable();
    private View target;
    private int gravity = Gravity.END | Gravity.TOP;
    private int number;

    public QBadgeView(Context context) {
        super(context);
    }

    public QBadgeView bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(badge);
        }
        this.target = target;
        if (target != null) {
            target.getOverlay().add(badge);
            refresh();
        }
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    /** 0 hides the badge; a negative number shows a dot without text. */
    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        refresh();
        return this;
    }

    private void refresh() {
        if (target == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round((number < 0 ? 10 : 18) * density);
        int w = target.getWidth();
        int h = target.getHeight();
        int horizontal = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int left = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.CENTER_HORIZONTAL ? (w - size) / 2 : w - size;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int top = vertical == Gravity.TOP ? 0 : vertical == Gravity.CENTER_VERTICAL ? (h - size) / 2 : h - size;
        badge.setBounds(Math.max(left, 0), Math.max(top, 0), Math.max(left, 0) + size, Math.max(top, 0) + size);
        target.invalidate();
    }

    private final class BadgeDrawable extends Drawable {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        BadgeDrawable() {
            fill.setColor(0xFFE53935);
            text.setColor(0xFFFFFFFF);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            if (number == 0) {
                return;
            }
            float r = getBounds().width() / 2f;
            canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), r, fill);
            if (number > 0) {
                text.setTextSize(r);
                String label = number > 99 ? "99+" : String.valueOf(number);
                canvas.drawText(label, getBounds().centerX(), getBounds().centerY() + r / 3, text);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            fill.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            fill.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
