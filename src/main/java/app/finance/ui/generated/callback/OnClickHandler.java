/*
 * Adapts one shared ClickListener to many views: each view gets its own instance, whose source id
 * tells the listener which view fired.
 */
package app.finance.ui.generated.callback;

import android.view.View;

/**
 * Click listener a binding hands to its views: it passes the click on to the binding with the
 * source id it was created with.
 */
public final class OnClickHandler implements View.OnClickListener {
    public final ClickListener mListener;
    /**
     * Set once at construction and passed with every click.
     */
    public final int mSourceId;

    public OnClickHandler(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(mSourceId, v);
    }

    public interface ClickListener {
        void onClick(int sourceId, View v);
    }
}
