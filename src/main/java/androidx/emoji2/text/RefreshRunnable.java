package androidx.emoji2.text;

import android.view.View;

import games.moisoni.evfp.MessagesActivity;
import games.moisoni.evfp.R;

/**
 * The messages screen's delayed empty-list update (an app class despite its package): shows the
 * empty-list text and hides the progress bar.
 */
public final class RefreshRunnable implements Runnable {

    public final MessagesActivity activity;

    public RefreshRunnable(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.infoText.setText(R.string.array_empty);
        activity.infoText.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.progressBarRecycler).setVisibility(View.GONE);
    }

}
