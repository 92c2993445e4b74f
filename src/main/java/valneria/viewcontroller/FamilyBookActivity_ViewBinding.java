/*
 * Connects FamilyBookActivity to its layout. ButterKnife finds this class by name when the
 * activity calls ButterKnife.bind. The constructor looks up six views by id and assigns them to
 * the activity's public fields, then attaches listener objects to three buttons, each listener
 * receiving both this binding and the activity. Required lookups throw if an id is missing from
 * the layout. unbind detaches the listeners, clears every reference it set and throws if it is
 * called a second time.
 */
package valneria.viewcontroller;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lib.valneria.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.listener.FamilyBookBackClickListener;
import app.listener.FamilyBookCloseClickListener;
import app.listener.FamilyBookInfoClickListener;

public class FamilyBookActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind detects this and throws.
     */
    public FamilyBookActivity target;

    public View backButton;

    public View closeButton;

    public View infoButton;

    public FamilyBookActivity_ViewBinding(final FamilyBookActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup also checks the view's type against the given class, so a layout element of
        // the wrong kind fails here rather than later in the activity.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ConstraintLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.cl_conetnt, "field 'mContentView'", ConstraintLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButton = view;

        // The back, close and info listeners each get this binding and the activity.
        view.setOnClickListener(new FamilyBookBackClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        closeButton = view;

        view.setOnClickListener(new FamilyBookCloseClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btn_info, "method 'onViewClicked'");
        infoButton = view;

        view.setOnClickListener(new FamilyBookInfoClickListener(this, target));
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared first, so a second call takes the
        // else branch and throws.
        FamilyBookActivity target = this.target;
        if(target != null) {
            this.target = null;

            target.mTitle = null;
            target.mHeader = null;
            target.mWebView = null;
            target.mRoot = null;
            target.mProgressBar = null;
            target.mContentView = null;
            // Listeners are removed from the views before the references are dropped, so the views
            // no longer point back to the activity.
            this.backButton.setOnClickListener(null);
            this.backButton = null;
            this.closeButton.setOnClickListener(null);
            this.closeButton = null;
            this.infoButton.setOnClickListener(null);
            this.infoButton = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
