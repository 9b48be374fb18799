/*
 * Mirrors the emotes scroll listener for the store grid, and also trades the scroll-to-top button
 * against the speed dial: deep in the list the button shows and the dial hides, and at the top the
 * reverse happens. hideScrollTop is mode 0 of ScrollTopUpdater. It is posted on the shared main
 * Handler after scrolling stops and cancelled by either position check.
 */
package app.emotes;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import games.moisoni.evfp.R;

import helpers.DisplayUtils;

/**
 * Recycler view scroll listener for the store fragment
 */
public class StoreScrollListener extends RecyclerView.OnScrollListener {

    public final StoreFragment fragment;
    public final Runnable hideScrollTop;

    public StoreScrollListener(StoreFragment fragment, Runnable hideScrollTop) {
        this.fragment = fragment;
        this.hideScrollTop = hideScrollTop;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The hide task is posted 1.5 s after scrolling stops, but only while the list can still
        // scroll down.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1)) {
            DisplayUtils.getMainHandler().postDelayed(hideScrollTop, 1500);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Past the first three rows of the three-column grid, the scroll-to-top button takes over
        // from the speed dial, which the button brings back (ToolbarClickListener).
        if (fragment.gridLayoutManager.findFirstVisibleItemPosition() > 9) {
            // With three columns, a first visible position of 10 shows the button, positions 9
            // through 1 change nothing, and 0 hides it.
            fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.VISIBLE);
            // Checking visibility first avoids calling hide() on every scroll callback past the
            // threshold.
            if (fragment.speedDialView.getVisibility() == View.VISIBLE) {
                fragment.speedDialView.hide();
            }

            DisplayUtils.getMainHandler().removeCallbacks(hideScrollTop);
        }

        // At the top of the grid the button is hidden and the speed dial shown again.
        if (fragment.gridLayoutManager.findFirstVisibleItemPosition() == 0) {
            fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
            // Only a dial whose visibility is exactly INVISIBLE is shown again; one set to GONE
            // stays hidden.
            if (fragment.speedDialView.getVisibility() == View.INVISIBLE) {
                fragment.speedDialView.show();
            }

            DisplayUtils.getMainHandler().removeCallbacks(hideScrollTop);
        }
    }

}
