/*
 * Keeps the view pager in step with the tab layout. Selecting a tab moves the pager to that tab's
 * position. MainPageChangeListener handles the reverse direction, from page to tab.
 */
package app.clicklisteners;

import com.google.android.material.tabs.TabLayout;

import games.moisoni.evfp.MainActivity;

public class MainTabSelectionListener
        implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public MainTabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab selectedTab) {
        // Tab positions and page indexes are assumed to match one to one.
        activity.viewPager.setCurrentItem(selectedTab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab reselectedTab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab unselectedTab) {
    }
}
