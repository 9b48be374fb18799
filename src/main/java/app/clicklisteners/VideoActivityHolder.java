package app.clicklisteners;

import games.moisoni.evfp.VideoActivity;

import video.PlaybackListener;

/**
 * Playback listener that only holds the activity and overrides nothing.
 */
public class VideoActivityHolder implements PlaybackListener {
    public final VideoActivity activity;

    public VideoActivityHolder(VideoActivity activity) {
        this.activity = activity;
    }
}
