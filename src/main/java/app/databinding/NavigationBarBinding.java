/*
 * Binds the navigation bar layout by taking the root, back button and title view from a three-slot
 * bindings array and tagging each from a string resource. A long of dirty bits records what needs
 * rebinding: 0x4 means everything and 0x2 means the title. executeBindings consumes these bits to
 * attach the click handler and set the title text. Clicks go through onClick, which uses the
 * stored listener or, when there is none, finishes the hosting activity.
 */
package app.databinding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lib.valneria.R;

import app.finance.ui.generated.callback.OnClickHandler;

public class NavigationBarBinding extends AbstractNavigationBarBinding implements OnClickHandler.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public final View.OnClickListener backClickHandler;
    /**
     * Dirty bits: 0x4 means rebind everything and 0x2 means the title; the value is -1 until
     * invalidateAll in the constructor sets 0x4.
     */
    public long mDirtyFlags;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    public NavigationBarBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three slots: 0 the root layout, 1 the back button, 2 the title view,
        // which matches the casts in the other constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public NavigationBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (AppCompatTextView) bindings[2]);
        this.mDirtyFlags = -1;
        // The button and root take the tag_navigation_color string as their tag, and the title
        // takes tag_navigation_tint.
        this.backButton.setTag(this.backButton.getResources().getString(R.string.tag_navigation_color));
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(this.rootLayout.getResources().getString(R.string.tag_navigation_color));
        this.titleView.setTag(this.titleView.getResources().getString(R.string.tag_navigation_tint));
        this.setRootTag(root);
        // One handler with source id 1 is built once and reused; it passes clicks to onClick
        // below, so a later change to mClickListener needs no reattachment.
        this.backClickHandler = new OnClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no fields are observed and every change is declined.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        synchronized(this) {
            // ORing keeps a pending 0x4 from invalidateAll; 0x2 on its own later satisfies only
            // the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock means a setTitle that races this pass leaves fresh
            // bits and gets its own later pass.
            mDirtyFlags = 0;
        }
        String title = this.mTitle;
        // Only a full refresh reattaches the handler; for example, flags 0x2 from setTitle give
        // 0x2 & 0x4 = 0, so the listener is left as it is.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backButton.setOnClickListener(backClickHandler);
        }
        // 0x6 covers a full refresh or a title change; a null title is handed to the adapter
        // unchanged.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        View.OnClickListener clickListener = mClickListener;
        // Both flags come from the same local, so exactly one branch runs even if mClickListener
        // changes during the call.
        boolean clickListenerNull = clickListener == null;
        boolean clickListenerSet = clickListener != null;
        if (clickListenerNull) {
            // without a listener the back button closes the hosting activity
            if (view != null) {
                // A theme or app-compat wrapper is unwrapped down to the activity it wraps.
                Context context = view.getContext();
                // The walk stops at the first Activity or at a context that is not a wrapper; in
                // the latter case nothing is finished.
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
        else {
            if (clickListenerSet) {
                clickListener.onClick(view);
            }
        }
    }
}
