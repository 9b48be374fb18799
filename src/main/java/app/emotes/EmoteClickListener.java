/*
 * Handles clicks on an emotes screen in one of two modes. Mode 0 scrolls the fragment's list back
 * to the top, and any other mode opens a randomly picked emote through fragment.openDetails. The
 * screen opened depends on the emote's storage text and on whether its video is already
 * downloaded. If the list is still empty, a snackbar is shown instead.
 */
package app.emotes;

import android.view.View;

import app.util.SnackbarHelper;

import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.VideoActivity;

import helpers.DisplayUtils;

import java.util.Random;

public final class EmoteClickListener implements View.OnClickListener {
    public final EmotesFragment fragment;
    public final int mode;

    public EmoteClickListener(EmotesFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so every other mode value takes the random-emote path.
        switch (mode) {
            case 0:
                fragment.recyclerView.smoothScrollToPosition(0);
                break;
            default:
                if (!fragment.emotes.isEmpty()) {
                    Class<?> classVal;

                    // nextInt(size) yields 0 to size-1, so with 5 emotes the index is 0 to 4; the
                    // emptiness check above is needed because nextInt(0) throws.
                    int rand = new Random().nextInt(fragment.emotes.size());
                    String emoteName = fragment.emotes.get(rand).getName();
                    String emoteStorage = fragment.emotes.get(rand).getStorage();

                    // A null storage, or one containing neither "cloud" nor "local", opens
                    // nothing, yet the flags below are still set; "cloud" is tested first, so text
                    // containing both takes that branch.
                    if (emoteStorage != null) {
                        // check if item has been downloaded
                        // else delegate to download
                        if (emoteStorage.contains("cloud")) {
                            // A cloud emote goes to the player only if name + ".mp4" is found by
                            // isDownloaded, otherwise to the download screen.
                            classVal = DisplayUtils.isDownloaded(fragment.activity, emoteName + ".mp4") ? VideoActivity.class : DownloadActivity.class;
                            fragment.openDetails(classVal, rand);
                        } else if (emoteStorage.contains("local")) {
                            classVal = VideoActivity.class;
                            fragment.openDetails(classVal, rand);
                        }
                    }
                    MainActivity.overlayVisible = true;
                    MainActivity.interstitialEnabled = true;
                } else {
                    // show snackbar if emotes are empty
                    SnackbarHelper.showSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout), fragment.activity,
                            "Please wait until the emotes load!", "info");
                }
                break;
        }
    }
}
