/*
 * Attaches click listeners to the buy image, the privacy text and the recheck button of
 * InAppDescActivity, passing each listener this binding and the activity. Unlike the family-book
 * binding, it assigns no view fields on the activity. unbind removes the listeners, drops the
 * references and throws IllegalStateException if it is called again.
 */
package valneria.viewcontroller;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.listener.InAppBuyClickListener;
import app.listener.InAppPrivacyClickListener;
import app.listener.InAppRecheckClickListener;

public class InAppDescActivity_ViewBinding implements Unbinder {
    public InAppDescActivity target;

    public View buyButton;

    public View privacyButton;

    public View recheckButton;

    public InAppDescActivity_ViewBinding(final InAppDescActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_buy, "method 'onViewClcik'");
        buyButton = view;

        view.setOnClickListener(new InAppBuyClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.tv_privacy1, "method 'onPrivacy'");
        privacyButton = view;

        view.setOnClickListener(new InAppPrivacyClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btn_research_vip, "method 'onRecheckVip'");
        recheckButton = view;

        view.setOnClickListener(new InAppRecheckClickListener(this, target));
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind call takes the else branch.
        if(this.target != null) {
            this.target = null;

            this.buyButton.setOnClickListener(null);
            this.buyButton = null;
            this.privacyButton.setOnClickListener(null);
            this.privacyButton = null;
            this.recheckButton.setOnClickListener(null);
            this.recheckButton = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
