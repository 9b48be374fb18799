package app.clicklisteners;

import com.google.android.material.tabs.TabLayout;

import games.moisoni.evfp.MainActivity;

public class MainTabSelectionListener
        implements TabLayout.d_2 {
    public final MainActivity activity;

    public MainTabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the pager to the selected tab's index. Reselect and unselect do nothing.
     */
    @Override
    public void c(TabLayout.f_2 selectedTab) {
        activity.viewPager.setCurrentItem(selectedTab.d);
    }

    @Override
    public void b(TabLayout.f_2 reselectedTab) {
    }

    @Override
    public void a(TabLayout.f_2 unselectedTab) {
    }
}
