/*
 * Drives the drawer layout's generated binding inside a Robolectric activity with a stub view
 * model. It checks the views the binding maps by id, then how the menu button's visibility, the
 * point text colours and the book images follow the model. It also covers the fallback once the
 * model is removed. Model fixes the drawer content as visible and derives the rest from two plain
 * fields, so the test changes those fields and then calls notifyChange instead of relying on
 * observable properties.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.main.MainViewModel;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerBindingTest {
    /**
     * Its getters read plain fields, so changing light or vip alone leaves the views untouched
     * until notifyChange is called on the registered model.
     */
    static class Model extends MainViewModel {
        boolean light;
        boolean vip;

        @Override public boolean isDrawerContentVisible() { return true; }
        @Override public boolean isMenuButtonVisible() { return !vip; }
        @Override public boolean isLightTheme() { return light; }
    }

    @Test
    public void drawerFollowsTheViewModelAndItsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainDrawerBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_home);
        MainDrawerBindingImpl impl = (MainDrawerBindingImpl) binding;
        assertEquals(R.id.btn_vip, binding.menuButton.getId());
        assertEquals(R.id.cl_book_share, binding.drawerContent.getId());
        assertEquals(R.id.viewpager, binding.viewPager.getId());

        Model model = new Model();
        model.light = true;
        binding.setViewModel(model);
        // setViewModel only schedules a rebind; idling the main looper runs it before the
        // assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.menuButton.getVisibility());
        assertEquals(View.VISIBLE, binding.drawerContent.getVisibility());
        // With the light theme the point text is opaque black; the dark pass below expects white
        // on the expired-points text instead.
        assertEquals(0xFF000000, impl.pointValueText.getCurrentTextColor());
        // Drawables are compared by constant state because getDrawable hands back a new Drawable
        // instance on each call.
        assertSame(activity.getDrawable(R.drawable.img_book).getConstantState(),
                binding.bookImageLeft.getDrawable().getConstantState());

        // A whole-object change of the registered model rebinds: dark theme, VIP.
        model.light = false;
        model.vip = true;
        model.notifyChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.menuButton.getVisibility());
        assertEquals(0xFFFFFFFF, impl.expiredPointValueText.getCurrentTextColor());
        assertSame(activity.getDrawable(R.drawable.img_book_dark).getConstantState(),
                binding.bookImageRight.getDrawable().getConstantState());

        // Without a model everything falls back to hidden and dark.
        binding.setViewModel(null);
        // executePendingBindings applies the null model at once, so no looper idle is needed
        // before the check.
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.drawerContent.getVisibility());
    }
}
