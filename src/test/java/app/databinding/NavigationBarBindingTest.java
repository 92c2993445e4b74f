/*
 * Exercises the navigation bar binding. A title set on it stays a pending binding until the main
 * looper runs the rebind. Its back button calls the public mClickListener field when one is set,
 * and otherwise finishes the activity that hosts it. The last case inflates through a
 * ContextThemeWrapper to show that the hosting activity is still found and finished when the
 * view's context only wraps it.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarBindingTest {

    @Test
    public void titleIsBoundOnTheNextRebind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationBarBinding binding = DataBindingUtil.setContentView(activity, R.layout.view_navigationbar);
        // setTitle marks the binding dirty without writing the text; the idle below performs the
        // write and clears the pending flag.
        binding.setTitle("帳本");
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("帳本", binding.titleView.getText().toString());
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void backFinishesTheActivityUnlessAListenerIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationBarBinding binding = DataBindingUtil.setContentView(activity, R.layout.view_navigationbar);
        binding.executePendingBindings();
        View[] clicked = new View[1];
        // A one-slot array lets the lambda record which view received the click.
        binding.mClickListener = v -> clicked[0] = v;
        // Called before every click so that each click starts from a cleared debounce state.
        butterknife.internal.DebounceReset.reset();
        binding.backButton.performClick();
        assertEquals(binding.backButton, clicked[0]);
        // With a listener set, the click goes to it and the activity keeps running.
        assertFalse(activity.isFinishing());

        binding.mClickListener = null;
        butterknife.internal.DebounceReset.reset();
        binding.backButton.performClick();
        assertTrue(activity.isFinishing());

        // Inflated through a theme wrapper, the button's context is not the activity itself.
        Activity themed = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationBarBinding wrapped = DataBindingUtil.inflate(LayoutInflater.from(
                new ContextThemeWrapper(themed, R.style.AppTheme)), R.layout.view_navigationbar, null, false);
        wrapped.executePendingBindings();
        butterknife.internal.DebounceReset.reset();
        wrapped.backButton.performClick();
        assertTrue(themed.isFinishing());
    }
}
