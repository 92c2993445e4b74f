/*
 * Deletes a list item on long press by recording its position on the item activity, then calling
 * the activity's delete routine.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import valneria.viewcontroller.ItemActivity;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
  public final ItemActivity activity;
  public ItemLongClickListener(ItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // This is set before deleteItem, which receives only the activity.
    activity.selectedIndex = position;
    ItemActivity.deleteItem(activity);
    // Returning true consumes the long press, so no ordinary item click follows.
    return true;
  }
}
