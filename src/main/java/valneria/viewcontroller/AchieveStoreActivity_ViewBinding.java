/*
 * Binds the achievements screen: it assigns the activity's point text and list fields, and
 * attaches listener objects that hold this binding and the activity to the back button and the two
 * tabs. unbind clears the activity's fields and the listeners, and may run only once.
 */
package valneria.viewcontroller;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.listener.AchieveStoreBackClickListener;
import app.listener.AchieveStoreStoreTabClickListener;
import app.listener.AchieveStoreAchievementTabClickListener;

public class AchieveStoreActivity_ViewBinding implements Unbinder {
    public AchieveStoreActivity target;

    public View backButton;

    public View storeTab;

    public View achievementTab;

    public AchieveStoreActivity_ViewBinding(final AchieveStoreActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or of another type, so a layout
        // change fails at bind time instead of at first use.
        target.mPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mPoint'", TextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list_achieve, "field 'mList'", RecyclerView.class);
        backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButton.setOnClickListener(new AchieveStoreBackClickListener(this, target));
        storeTab = Utils.findRequiredView(source, R.id.tab_store, "method 'onViewClicked'");
        storeTab.setOnClickListener(new AchieveStoreStoreTabClickListener(this, target));
        achievementTab = Utils.findRequiredView(source, R.id.tab_achievement, "method 'onViewClicked'");
        achievementTab.setOnClickListener(new AchieveStoreAchievementTabClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Clearing the target's fields first leaves the activity holding no views after unbind; a
        // second call throws because target is already null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target.mPoint = null;
        this.target.mList = null;
        this.target = null;
        backButton.setOnClickListener(null);
        backButton = null;
        storeTab.setOnClickListener(null);
        storeTab = null;
        achievementTab.setOnClickListener(null);
        achievementTab = null;
    }
}
