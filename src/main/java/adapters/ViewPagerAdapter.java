package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

// ViewPager2 adapter with a fixed page count
public class ViewPagerAdapter extends FragmentStateAdapter {
    /**
     * Fixed at construction; showing a different number of pages needs a new adapter instance.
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
}
