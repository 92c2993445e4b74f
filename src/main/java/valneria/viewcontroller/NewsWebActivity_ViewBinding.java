/*
 * Connects NewsWebActivity's layout to its code. The constructor assigns the target's WebView and
 * looks up both buttons, failing if source lacks any of them. Each button gets its own listener
 * class built with this binding and the target. unbind reverses this once: a second call throws
 * because target is already null.
 */
package valneria.viewcontroller;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.listener.NewsWebBackClickListener;
import app.listener.NewsWebMoreClickListener;

public class NewsWebActivity_ViewBinding implements Unbinder {
    public NewsWebActivity target;

    /**
     * Kept so unbind can detach its click listener; the same applies to moreButton.
     */
    public View backButton;

    public View moreButton;

    public NewsWebActivity_ViewBinding(final NewsWebActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButton.setOnClickListener(new NewsWebBackClickListener(this, target));
        moreButton = Utils.findRequiredView(source, R.id.btn_more, "method 'onViewClicked'");
        moreButton.setOnClickListener(new NewsWebMoreClickListener(this, target));
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target.mWebView = null;
        this.target = null;
        backButton.setOnClickListener(null);
        backButton = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
    }
}
