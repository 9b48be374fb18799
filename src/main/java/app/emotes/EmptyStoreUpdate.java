/*
 * Carries a message to the store screen's empty state and applies it only when run, so whoever
 * posts it picks the delay.
 */
package app.emotes;

import android.view.View;

import games.moisoni.evfp.R;

/**
 * The store fragment's delayed empty-list update: shows the message in the info text and hides
 * the progress bar.
 */
public final class EmptyStoreUpdate implements Runnable {

    public final StoreFragment fragment;
    public final String message;

    public EmptyStoreUpdate(StoreFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.infoText.setText(message);
        fragment.infoText.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE frees the progress bar's space for the message.
        fragment.rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

}
