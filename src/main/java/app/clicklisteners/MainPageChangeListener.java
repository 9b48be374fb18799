/*
 * Keeps the tab layout in step with the view pager. When a page is selected, the tab at the same
 * position is selected. MainTabSelectionListener handles the reverse direction.
 */
package app.clicklisteners;

import androidx.viewpager2.widget.ViewPager2;

import games.moisoni.evfp.MainActivity;

public class MainPageChangeListener
        extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Passing true for the second argument also moves the tab indicator to the selected tab.
        activity.tabLayout.selectTab(activity.tabLayout.getTabAt(position), true);
    }
}
