/*
 * Either toggles playback of the activity's player or hands the current item to the download
 * screen, as chosen by the action code. The playback branch reads shouldAutoReplay and clears
 * playbackEnded on the activity. The download branch copies eight item fields into intent extras
 * and closes the video screen.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.Player;

import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.VideoActivity;

public final class VideoDownloadClickListener implements View.OnClickListener {

    public final int action;
    public final VideoActivity activity;

    public VideoDownloadClickListener(VideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Player player = activity.player;
                // With no player yet, the tap does nothing.
                if (player != null) {
                    if (player.isPlaying()) {
                        activity.player.setPlayWhenReady(false);
                    } else {
                        activity.player.setPlayWhenReady(true);
                        // Restart from the beginning once playback has ended
                        if (!activity.shouldAutoReplay && activity.playbackEnded) {
                            // Clearing playbackEnded keeps a later pause and resume from seeking
                            // back to 0 again.
                            activity.player.seekTo(0L);
                            activity.playbackEnded = false;
                        }
                    }
                }
                break;
            }
            default: {
                Intent intent = new Intent(activity, DownloadActivity.class);
                // Extras are read back by key on the receiving side, so these key strings are part
                // of that contract.
                intent.putExtra("available", activity.availability);
                intent.putExtra("image", activity.imageUrl);
                intent.putExtra("name", activity.itemName);
                intent.putExtra("rarity", activity.rarity);
                intent.putExtra("storage", activity.storage);
                intent.putExtra("videoHQ", activity.videoHighQualityUrl);
                intent.putExtra("videoLQ", activity.videoLowQualityUrl);
                intent.putExtra("videoMQ", activity.videoMediumQualityUrl);
                activity.startActivity(intent);
                // Finishing after starting the download screen keeps the video screen off the back
                // stack.
                activity.finish();
                break;
            }
        }
    }
}
