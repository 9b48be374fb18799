/*
 * When run, climbs the view tree from the activity's viewFrame and scrolls the first scroll
 * container it meets to its bottom.
 */
package games.moisoni.evfp;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * Scrolls the video screen down once the first frame is shown, so the resized player is fully in
 * view. The scroll container is the nearest ScrollView or NestedScrollView holding the view frame;
 * without one nothing happens.
 */
public final class ScrollToPlayerAction implements Runnable {

    public final VideoActivity activity;

    public ScrollToPlayerAction(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.viewFrame == null) return;

        // The walk stops at the first parent that is not a View, which lies above the root view,
        // so a frame with no scroll container around it ends the run without scrolling.
        ViewParent parent = activity.viewFrame.getParent();
        while (parent instanceof View) {
            // Returning at the first match means only the innermost container scrolls, even when
            // scroll views are nested.
            if (parent instanceof ScrollView) {
                ((ScrollView) parent).fullScroll(View.FOCUS_DOWN);
                return;
            }
            if (parent instanceof NestedScrollView) {
                ((NestedScrollView) parent).fullScroll(View.FOCUS_DOWN);
                return;
            }
            parent = parent.getParent();
        }
    }

}
