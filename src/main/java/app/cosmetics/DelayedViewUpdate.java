package app.cosmetics;

import android.view.View;

import games.moisoni.evfp.R;

/**
 * Hides the scroll-to-top button; also used for showing the empty-list text and hiding the
 * progress bar when lists are empty
 */
public final class DelayedViewUpdate implements Runnable {

    /**
     * Action 0 hides the scroll-to-top button, posted by ScrollVisibilityListener. Any other value
     * shows the empty-list text and hides the progress bar, posted by showNameplates.
     */
    public final int action;
    public final NameplatesFragment fragment;

    public DelayedViewUpdate(NameplatesFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override public final void run() {
        switch (action) {
            case 0:
                fragment.rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
                break;
            default:
                fragment.infoText.setText(fragment.getString(R.string.array_empty));
                fragment.infoText.setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.progressBarRecycler).setVisibility(View.GONE);
                break;
        }
    }

}
