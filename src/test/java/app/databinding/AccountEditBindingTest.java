package app.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.databinding.DataBindingUtil;

import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountEditBindingTest {

    @Test
    public void accountScreenMapsItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountEditBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_account);
        assertEquals(R.id.btn_save, binding.btnSave.getId());
        assertEquals(R.id.edit_title, binding.titleEdit.getId());
        assertEquals(R.id.tv_rate_unbind, binding.rateUnbindText.getId());
        assertEquals(R.id.edit_card_no, binding.cardNoEdit.getId());
        assertEquals(activity.getString(R.string.tag_main_bg), binding.getRoot().getTag());
    }
}
