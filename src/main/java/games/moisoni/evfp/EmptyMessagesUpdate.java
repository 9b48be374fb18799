/*
 * Posted as a Runnable on the messages screen; when run, it sets the empty text, shows it and
 * removes the list's progress bar, reading each view straight from the activity.
 */
package games.moisoni.evfp;

import android.view.View;

/**
 * The messages screen's delayed empty-list update: shows the empty-list text and hides the
 * progress bar.
 */
public final class EmptyMessagesUpdate implements Runnable {

    public final MessagesActivity activity;

    public EmptyMessagesUpdate(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.infoText.setText(R.string.array_empty);
        activity.infoText.setVisibility(View.VISIBLE);
        // GONE lets the message take the progress bar's layout space.
        activity.findViewById(R.id.progressBarRecycler).setVisibility(View.GONE);
    }

}
