/*
 * Connects WebViewController's view fields to views in the activity_webview layout and attaches
 * click listeners to the refresh and back buttons. The constructor fills the fields by view id,
 * failing through Utils when a required view is missing. unbind reverses this: it clears the
 * target's fields, detaches both listeners and drops the target. A second unbind is refused.
 */
package valneria.viewcontroller;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lib.valneria.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.listener.WebViewRefreshClickListener;
import app.listener.WebViewBackClickListener;

public class WebViewController_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  public WebViewController target;

  public View viewBtnRefresh;

  public View viewBtnBack;

  public WebViewController_ViewBinding(final WebViewController target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Looked up as a plain View first, because the same view is used both as the mBtnRefresh field
    // and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onViewClicked'");
    target.mBtnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'", Button.class);
    viewBtnRefresh = view;
    // The listener gets both this binding and the activity.
    view.setOnClickListener(new WebViewRefreshClickListener(this, target));
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.cl_content_view, "field 'mContentView'", ConstraintLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The back button has no field on the activity; it is kept only in viewBtnBack so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new WebViewBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    WebViewController target = this.target;
    // Calling unbind twice throws instead of failing on the already-null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBtnRefresh = null;
    target.mHeader = null;
    target.mWebView = null;
    target.mRoot = null;
    target.mContentView = null;
    target.mProgressBar = null;

    // Detaching the listeners stops the views from holding listener objects that reference the
    // activity.
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
