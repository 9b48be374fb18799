/*
 * Shows the scroll-to-top button once the first visible position passes 3 and hides it at position
 * 0. When scrolling stops with more content below, it posts the fragment's hide task for 1500 ms
 * later. Scrolling past position 3 or back to 0 cancels any pending hide.
 */
package app.cosmetics;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import games.moisoni.evfp.R;

/**
 * Recycler view scroll listener for nameplates fragment
 */
public class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    public final NameplatesFragment fragment;
    public final Runnable scrollTask;

    public ScrollVisibilityListener(NameplatesFragment fragment, Runnable scrollTask) {
        this.fragment = fragment;
        this.scrollTask = scrollTask;
    }

    @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // canScrollVertically(1) is false at the bottom, so no hide is posted there and the button
        // stays as it is.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1))
            helpers.DisplayUtils.getMainHandler().postDelayed(scrollTask, 1500);
    }

    @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Scroll top button visibility changer
        if (fragment.layoutManager.findFirstVisibleItemPosition() > 3) {
            fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.VISIBLE);

            // Removes scheduled runnable while user is scrolling
            helpers.DisplayUtils.getMainHandler().removeCallbacks(scrollTask);
        }
        if (fragment.layoutManager.findFirstVisibleItemPosition() == 0) {
            fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);

            // Removes scheduled runnable while user is scrolling
            helpers.DisplayUtils.getMainHandler().removeCallbacks(scrollTask);
        }
    }

}
