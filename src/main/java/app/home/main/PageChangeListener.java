/*
 * Hooks the home ViewPager so that selecting a page calls HomeActivity.refreshFragments; scroll
 * progress and scroll-state events are ignored.
 */
package app.home.main;

import androidx.viewpager.widget.ViewPager;

import com.lib.valneria.HomeActivity;

/** Reloads the page that comes into view, so each shows what the other one changed. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeActivity activity;

    public PageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs once per page change, not on every scroll step, so a swipe reloads only when a new
        // page is selected.
        activity.refreshFragments();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
