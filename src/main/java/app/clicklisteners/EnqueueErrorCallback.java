/*
 * Reports a failed download enqueue on the download screen: the callback receives the error
 * object, writes it into the status text and shows the action button.
 */
package app.clicklisteners;

import android.view.View;

import callbacks.ResultCallback;

import downloads.DownloadError;

import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.R;

public final class EnqueueErrorCallback implements ResultCallback {
    public final DownloadActivity activity;

    public EnqueueErrorCallback(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a DownloadError; any other type makes the cast throw before the
        // screen changes.
        DownloadError error = (DownloadError) result;
        // The error goes into enqueue_error as a format argument. The action button appears on
        // both success and error.
        activity.statusText.setText(
                activity.getString(R.string.enqueue_error, error));
        activity.actionButton.setVisibility(View.VISIBLE);
    }
}
