/*
 * Closes the video screen on click. Both action values finish the activity, so the action code
 * stored at construction only selects between two identical branches.
 */
package app.clicklisteners;

import android.view.View;

import games.moisoni.evfp.VideoActivity;

public final class VideoBackClickListener implements View.OnClickListener {

    public final int action;
    public final VideoActivity activity;

    public VideoBackClickListener(VideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
