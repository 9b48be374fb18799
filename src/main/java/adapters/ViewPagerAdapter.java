/*
 * Supplies ViewPager2 with one of three tab fragments for each page, with the page count fixed
 * when the adapter is made.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.emotes.CosmeticsTabFragment;
import app.emotes.EmotesFragment;
import app.emotes.StoreFragment;

// ViewPager2 adapter with a fixed page count
public class ViewPagerAdapter extends FragmentStateAdapter {
    /**
     * This is final, so the number of pages cannot change after construction. A count of 3 matches
     * the three tabs that createFragment knows.
     */
    public final int pageCount;
    public ViewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int count) {
        super(fragmentManager, lifecycle);
        pageCount = count;
    }
    @Override
    public int getItemCount() {
        return pageCount;
    }

    /**
     * Tabs in order: Emotes, Cosmetics, Store. Any other position shows Emotes.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each call returns a new fragment instance.
        switch (position) {
            case 1:
                return new CosmeticsTabFragment();
            case 2:
                return new StoreFragment();
            default:
                return new EmotesFragment();
        }
    }
}
