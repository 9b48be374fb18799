/*
 * A Runnable that holds only the activity; each run looks the button up again and sets it
 * INVISIBLE, which keeps its layout space.
 */
package games.moisoni.evfp;

import android.view.View;

/**
 * Hides the messages screen's scroll-to-top button; posted by MessagesScrollListener once
 * scrolling has stopped.
 */
public final class HideScrollTopAction implements Runnable {

    public final MessagesActivity activity;

    public HideScrollTopAction(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
    }

}
