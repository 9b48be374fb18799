/*
 * One click listener class serves seven screens. Each constructor stores its target and an action
 * code, and onClick switches on that code, casts target back to its type and acts on it. The
 * actions close screens, open the messages list, launch or cancel a video download, scroll to the
 * top, or dismiss a snackbar. Opening messages also saves which messages were visible, and
 * MainConsentListener later reads that to count new messages for the badge.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import app.cosmetics.MapSelectorFragment;
import app.cosmetics.NameplatesFragment;
import app.util.PrefsHelper;

import com.google.android.material.snackbar.Snackbar;

import games.moisoni.evfp.DetailsActivity;
import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.MessagesActivity;
import games.moisoni.evfp.VideoActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, together with target. onClick's casts depend on the two
     * staying matched.
     */
    public final int action;
    public final Object target;

    public ActivityClickListener(MessagesActivity activity) {
        action = 3;
        target = activity;
    }

    public ActivityClickListener(DetailsActivity activity) {
        action = 0;
        target = activity;
    }

    public ActivityClickListener(DownloadActivity activity) {
        action = 1;
        target = activity;
    }

    public ActivityClickListener(MainActivity activity) {
        action = 2;
        target = activity;
    }

    public ActivityClickListener(MapSelectorFragment activity) {
        action = 4;
        target = activity;
    }

    public ActivityClickListener(NameplatesFragment activity) {
        action = 5;
        target = activity;
    }

    public ActivityClickListener(Snackbar activity) {
        action = 6;
        target = activity;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 5 have their own cases. Any other value, in practice 6 from the Snackbar
        // constructor, falls to default and casts target to Snackbar.
        switch (action) {
            case 0:
                DetailsActivity activity1 =
                        (DetailsActivity) target;
                int defaultValue = DetailsActivity.DEFAULT_VALUE;
                activity1.finish();
                break;
            case 5:
                NameplatesFragment activity5 =
                        (NameplatesFragment) target;
                // The fragment screens close their host activity, not the fragment.
                activity5.activity.finish();
                break;
            case 4:
                MapSelectorFragment activity4 =
                        (MapSelectorFragment) target;
                activity4.activity.finish();
                break;
            case 2:
                MainActivity activity2 =
                        (MainActivity) target;
                boolean overlayVisible = MainActivity.overlayVisible;
                Objects.requireNonNull(activity2);
                // The messages screen is started first. The badge and saved state are updated
                // after the start call.
                Intent intent = new Intent(activity2, MessagesActivity.class);
                activity2.startActivity(intent);
                // Hiding the badge here clears the unread count once the user opens the list.
                if (activity2.messagesBadge.getVisibility() == View.VISIBLE) {
                    activity2.messagesBadge.setVisibility(View.GONE);
                }
                // A copy, so later changes to visibleMessages do not alter what is saved here.
                activity2.seenMessages = new ArrayList<>(activity2.visibleMessages);
                // Serialises the snapshot as a JSON array. MainConsentListener.onResponse reads
                // each element's "visible" and "id" to rebuild seenMessages. For example, if ids 4
                // and 7 are saved and the next response has visible ids 4, 7 and 9, the badge
                // shows 1.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0, arraySize = activity2.seenMessages.size(); i < arraySize; i++) {
                    jsonArray.put(activity2.seenMessages.get(i).getJSONObject());
                }
                // Saved under the key that MainConsentListener reads back as
                // previousVisibleMessages.
                PrefsHelper.putString("previousVisibleMessages", jsonArray.toString());
                MainActivity.overlayVisible = true;
                MainActivity.interstitialEnabled = true;
                break;
            case 1:
                DownloadActivity activity3 =
                        (DownloadActivity) target;
                // When the download has finished, the item's fields are passed as extras to
                // VideoActivity, and the download screen closes. Otherwise the download is
                // cancelled. The screen finishes in both branches.
                if (activity3.downloadComplete) {
                    Intent videoIntent = new Intent(activity3, VideoActivity.class);
                    videoIntent.putExtra("available", activity3.available);
                    videoIntent.putExtra("image", activity3.imageUrl);
                    videoIntent.putExtra("name", activity3.itemName);
                    videoIntent.putExtra("rarity", activity3.rarity);
                    videoIntent.putExtra("storage", activity3.storage);
                    videoIntent.putExtra("videoHQ", activity3.videoHq);
                    videoIntent.putExtra("videoLQ", activity3.videoLq);
                    videoIntent.putExtra("videoMQ", activity3.videoMq);
                    activity3.startActivity(videoIntent);
                    activity3.finish();
                } else {
                    activity3.cancelDownload();
                    activity3.finish();
                }
                break;
            case 3:
                MessagesActivity activity6 =
                        (MessagesActivity) target;
                // Scrolls the messages list back to its first item.
                activity6.recyclerView.smoothScrollToPosition(0);
                break;
            default:
                Snackbar activity7 = (Snackbar) target;
                activity7.dismiss();
                break;
        }
    }
}
