/*
 * One Runnable type covers two delayed store-screen updates, chosen by the mode fixed at
 * construction; it holds no other state.
 */
package app.emotes;

import android.view.View;

import games.moisoni.evfp.R;

/**
 * Delayed view updates for the store fragment
 */
public final class ScrollTopUpdater implements Runnable {

    /**
     * Mode 0 hides the scroll-to-top button, posted by StoreScrollListener. Any other value shows
     * the empty-list text, posted when a category filter finds nothing.
     */
    public final int mode;
    public final StoreFragment fragment;

    public ScrollTopUpdater(StoreFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // INVISIBLE matches how StoreScrollListener hides the button at the top of the
                // list, so the button keeps its layout space.
                fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
                break;
            default:
                // Unlike EmptyStoreUpdate, the text here is the fixed array_empty resource, and
                // the progress bar is left as it is.
                fragment.infoText.setText(R.string.array_empty);
                fragment.infoText.setVisibility(View.VISIBLE);
                break;
        }
    }

}
