/*
 * Binds a video screen to the PlaybackListener role, keeping the activity in a final field set
 * only by the constructor.
 */
package app.clicklisteners;

import games.moisoni.evfp.VideoActivity;

import video.PlaybackListener;

/**
 * Seek bar listener that only holds the activity and overrides nothing.
 */
public class VideoSeekChangeListener implements PlaybackListener {
    public final VideoActivity activity;

    public VideoSeekChangeListener(VideoActivity activity) {
        this.activity = activity;
    }
}
