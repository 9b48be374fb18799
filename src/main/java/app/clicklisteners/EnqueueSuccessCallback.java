/*
 * Handles a successful download enqueue: the callback stores the resulting request on the download
 * screen, then updates the status text and the action button.
 */
package app.clicklisteners;

import android.view.View;

import callbacks.ResultCallback;

import app.fetch.DownloadRequest;

import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.R;

/**
 * Keeps the enqueued download request, then shows the success text and the action button.
 */
public final class EnqueueSuccessCallback implements ResultCallback {
    public final DownloadActivity activity;

    public EnqueueSuccessCallback(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object downloadRequest) {
        // The cast throws for any other result type, and then neither the text nor the button
        // changes.
        activity.downloadRequest = (DownloadRequest) downloadRequest;
        activity.statusText.setText(activity.getString(R.string.enqueue_success));
        activity.actionButton.setVisibility(View.VISIBLE);
    }
}
