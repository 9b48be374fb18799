/*
 * Keeps the emotes grid's scroll-to-top button in step with the scroll position: onScrolled shows
 * it past the first rows and hides it at the top, while onScrollStateChanged schedules
 * scrollTopRunnable once the list comes to rest. Every post and every removal goes through
 * DisplayUtils.getMainHandler(), because removeCallbacks only cancels what was posted on that same
 * Handler instance.
 */
package app.emotes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import games.moisoni.evfp.R;

import helpers.DisplayUtils;

public class EmotesScrollListener extends RecyclerView.OnScrollListener {
    public final EmotesFragment fragment;
    /**
     * Each idle state posts this again, so copies can queue up; a single removeCallbacks call
     * drops every pending copy.
     */
    public final Runnable scrollTopRunnable;

    public EmotesScrollListener(EmotesFragment fragment, Runnable scrollTopRunnable) {
        this.fragment = fragment;
        this.scrollTopRunnable = scrollTopRunnable;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // once the list stops scrolling and can still scroll further down,
        // run the scroll-top runnable after a short delay
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1)) {
            // Fires after 1500 ms unless onScrolled removes it first by passing either of its position
            // checks.
            DisplayUtils.getMainHandler().postDelayed(scrollTopRunnable, 1500);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // show the smoothScrollTop button once the list
        // is scrolled past the first rows of emotes
        if (fragment.layoutManager.findFirstVisibleItemPosition() > 18) {
            // With six columns and no ad cell earlier, positions 0 to 17 fill three rows. So a
            // first visible position of 19 shows the button, positions 1 to 18 change nothing, and
            // the button keeps its last state.
            fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.VISIBLE);

            // if the user is still scrolling, cancel the timer
            DisplayUtils.getMainHandler().removeCallbacks(scrollTopRunnable);
        }

        // if the user reaches the top of the grid
        // of the emotes, hide the smoothScrollTop button
        if (fragment.layoutManager.findFirstVisibleItemPosition() == 0) {
            // Hidden with INVISIBLE rather than GONE, so the button keeps its layout space.
            fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);

            // if the user is still scrolling, cancel the timer
            DisplayUtils.getMainHandler().removeCallbacks(scrollTopRunnable);
        }
    }
}
