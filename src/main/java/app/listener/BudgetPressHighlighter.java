/*
 * Makes a budget list row change look while it is dragged. On start, the row is hidden, its
 * background is swapped for a translucent white and its preIcon is hidden. On stop, each of these
 * changes is undone. onDrag does nothing.
 */
package app.listener;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lib.valneria.R;

import valneria.viewcontroller.BudgetActivity;

import app.widget.DragListener;

public class BudgetPressHighlighter implements DragListener {
  public final BudgetActivity activity;
  /**
   * Holds the row's own background between onStartDrag and onStopDrag. onStopDrag restores the
   * right drawable only if a start on the same row came first.
   */
  public Drawable savedBackground;
  public int highlightColor;

  public BudgetPressHighlighter(BudgetActivity activity) {
    this.activity = activity;
    // An ARGB value: alpha 0xE0 (224 of 255) over white, so the colour is nearly opaque.
    highlightColor = 0xE0FFFFFF;
  }

  @Override public void onDrag(int x, int y, ListView listView){
  }

  @Override public void onStartDrag(View view) {
    view.setVisibility(View.INVISIBLE);
    // This must be read before setBackgroundColor replaces the background, or the original could
    // not be restored.
    savedBackground = view.getBackground();
    view.setBackgroundColor(highlightColor);
    ImageView imgView = view.findViewById(R.id.preIcon);
    // Rows with no preIcon view skip this step.
    if(imgView != null)
      imgView.setVisibility(View.INVISIBLE);
  }

  @Override public void onStopDrag(View view) {
    view.setVisibility(View.VISIBLE);
    view.setBackgroundDrawable(savedBackground);
    ImageView imgView = view.findViewById(R.id.preIcon);
    if(imgView != null)
      imgView.setVisibility(View.VISIBLE);
  }
}
