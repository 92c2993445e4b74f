/*
 * Fills ExchangeRateActivity's view fields from the given root and attaches the save and back
 * click listeners, keeping the clicked views so unbind can detach them later.
 */
package valneria.viewcontroller.openbank;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.valneria.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.listener.click.ExchangeRateSaveClickListener;
import app.listener.click.ExchangeRateBackClickListener;

public class ExchangeRateActivity_ViewBinding implements Unbinder
{
    public ExchangeRateActivity target;

    public View saveButtonView;

    public View backButtonView;

    public ExchangeRateActivity_ViewBinding(final ExchangeRateActivity target, View source)
    {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClickSave'");
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
        // The save view is kept here as well as in mBtnSave, because unbind nulls the field before
        // it clears this view's listener.
        saveButtonView = view;
        view.setOnClickListener(new ExchangeRateSaveClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickFinish'");
        backButtonView = view;
        view.setOnClickListener(new ExchangeRateBackClickListener(this,target));
    }

    @Override
    public void unbind()
    {
        ExchangeRateActivity target = this.target;
        // A second unbind throws rather than passing silently; target is nulled first so that this
        // check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and listeners drops the references between the views and the activity
        // once it no longer needs them.
        target.mTitle = null;
        target.mHeader = null;
        target.mWebView = null;
        target.mRoot = null;
        target.mProgressBar = null;
        target.mBtnSave = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
