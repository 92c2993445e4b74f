/*
 * Checks the VIP purchase screen's binding. The layout yields the concrete VipBuyBinding behind
 * the declared abstract type. The label flows into the title of the included toolbar binding, and
 * the enabled flag chooses between a light and a dark set of colours for the title text, form
 * background and action button.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import androidx.databinding.DataBindingUtil;

import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipBuyBindingTest {

    @Test
    public void labelBecomesTheIncludedBarTitleAndEnabledPicksTheLightColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbstractVipBuyBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_in_app_desc);
        // setContentView returns the declared abstract type; this layout resolves to that concrete
        // subclass.
        assertTrue(binding instanceof VipBuyBinding);
        assertEquals(R.id.img_buy, binding.iconStart.getId());
        assertEquals(R.id.btn_research_vip, binding.actionButton.getId());

        binding.setLabel("升級成為VIP會員");
        binding.setEnabled(true);
        // Both setters only mark the binding dirty; executePendingBindings then applies the label
        // and enabled flag together.
        binding.executePendingBindings();
        assertEquals("升級成為VIP會員", binding.toolbar.titleView.getText().toString());
        assertEquals(activity.getColor(R.color.black), binding.titleText.getCurrentTextColor());
        // The form background is a plain ColorDrawable, so its colour can be read directly and
        // compared with the resource colour.
        assertEquals(activity.getColor(R.color.colorWhite), ((ColorDrawable) binding.formLayout.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.btn_vip_restore), binding.actionButton.getCurrentTextColor());

        // A null enabled counts as false: the dark set.
        binding.setEnabled(null);
        binding.executePendingBindings();
        // In the dark set the title text turns white and the form background switches to the dark
        // group colour.
        assertEquals(activity.getColor(R.color.colorWhite), binding.titleText.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.vip_buy_group_dark), ((ColorDrawable) binding.formLayout.getBackground()).getColor());
    }
}
