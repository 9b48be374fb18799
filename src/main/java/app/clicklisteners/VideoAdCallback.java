/*
 * An ad event listener for VideoActivity. When an ad has loaded, it makes the bottom frame visible
 * and sets shouldScrollOnFirstFrame to false.
 */
package app.clicklisteners;

import android.view.View;

import ads.AdEventListener;

import games.moisoni.evfp.VideoActivity;

public class VideoAdCallback extends AdEventListener {
    public final VideoActivity activity;

    public VideoAdCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.bottomFrame.setVisibility(View.VISIBLE);
        // Set on every ad load. Nothing here sets it back to true.
        activity.shouldScrollOnFirstFrame = false;
    }
}
