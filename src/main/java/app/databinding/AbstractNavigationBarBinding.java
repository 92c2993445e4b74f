/*
 * Holds the views and bindable values of a navigation bar: the back button and title view are
 * fixed once built, while the click listener and title stay open for subclasses to set and bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractNavigationBarBinding extends ViewDataBinding {

    public final ImageButton backButton;
    public final AppCompatTextView titleView;
    /**
     * When this stays null, NavigationBarBinding's back button finishes the hosting activity
     * instead.
     */
    public View.OnClickListener mClickListener;
    public String mTitle;
    public AbstractNavigationBarBinding(Object bindingComponent, View root, int localFieldCount
        , final ImageButton backButton
        , final AppCompatTextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.titleView = titleView;
    }
    public abstract void setTitle(String title);
}
