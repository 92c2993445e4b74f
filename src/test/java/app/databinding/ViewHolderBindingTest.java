/*
 * Inflates three view-only layouts, one as an activity's content and two through a LayoutInflater
 * with no parent, and checks that each binding field points at the view with the expected id. The
 * root tag is compared with a string resource read from the same activity. The web page binding's
 * rootLayout must be the very view returned by getRoot.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bindings that only hold views: each finds its layout's views by id and retags the root. */
@RunWith(RobolectricTestRunner.class)
public class ViewHolderBindingTest {

    @Test
    public void webPageWarningAndAccountFormMapTheirViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected tag comes from the string resource, so the comparison follows whatever text
        // that resource holds.
        String mainBg = activity.getString(R.string.tag_main_bg);

        WebPageBinding web = DataBindingUtil.setContentView(activity, R.layout.activity_family_book);
        assertEquals(R.id.title, web.titleText.getId());
        assertEquals(R.id.btn_close, web.closeButton.getId());
        assertEquals(R.id.cl_conetnt, web.contentLayout.getId());
        assertEquals(mainBg, web.rootLayout.getTag());
        assertSame(web.rootLayout, web.getRoot());

        LayoutInflater inflater = LayoutInflater.from(activity);
        // With a null parent and attach set to false, the layout is inflated standalone and only
        // the binding's own view lookups are exercised.
        WarningBinding warning = DataBindingUtil.inflate(inflater, R.layout.view_warning, null, false);
        assertEquals(R.id.btn_retry, warning.retryButton.getId());
        assertEquals(R.id.tv_warning, warning.warningText.getId());
        assertEquals(mainBg, warning.rootLayout.getTag());

        // For the form only three field ids are checked, not its root tag.
        AccountFormBinding form = DataBindingUtil.inflate(inflater, R.layout.view_account_form, null, false);
        assertEquals(R.id.edit_card_verify, form.editCardVerify.getId());
        assertEquals(R.id.spinner_card_type, form.spinnerCardType.getId());
        assertEquals(R.id.title_hint1, form.titleHint1.getId());
    }
}
