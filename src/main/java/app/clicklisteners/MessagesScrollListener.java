package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import games.moisoni.evfp.MessagesActivity;
import games.moisoni.evfp.R;

import helpers.DisplayUtils;

public class MessagesScrollListener extends RecyclerView.OnScrollListener {
    public final MessagesActivity activity;
    public final Runnable hideScrollTop;

    public MessagesScrollListener(MessagesActivity activity, Runnable hideScrollTop) {
        this.activity = activity;
        this.hideScrollTop = hideScrollTop;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // When scrolling stops and the list can still move down, hideScrollTop runs after 1500
        // ms unless a later scroll cancels it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1)) {
            DisplayUtils.getHandler().postDelayed(hideScrollTop, 1500);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Above 3 shows the scroll-to-top button, and 0 hides it. Both cancel a pending
        // hideScrollTop. Values 1 to 3 change nothing.
        if (activity.layoutManager
                .findFirstVisibleItemPosition() > 3) {
            activity.findViewById(R.id.smoothScrollTop).setVisibility(View.VISIBLE);
            DisplayUtils.getHandler()
                    .removeCallbacks(hideScrollTop);
        }
        if (activity.layoutManager
                .findFirstVisibleItemPosition() == 0) {
            activity.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
            DisplayUtils.getHandler()
                    .removeCallbacks(hideScrollTop);
        }
    }
}
