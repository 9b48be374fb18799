package androidx.appcompat.widget;

import android.view.View;

import games.moisoni.evfp.MessagesActivity;
import games.moisoni.evfp.R;

/**
 * Hides the messages screen's scroll-to-top button (an app class despite its package); posted by
 * MessagesScrollListener once scrolling has stopped.
 */
public final class ScrollTopAction implements Runnable {

    public final MessagesActivity activity;

    public ScrollTopAction(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
    }

}
