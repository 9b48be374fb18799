/*
 * Makes three quality check boxes act as a single choice. Each box gets its own listener, whose
 * action code is the quality value it stands for. When a box becomes checked, its listener
 * unchecks the other two, disables itself so it cannot be unchecked directly, and re-enables the
 * others. It then stores the choice in the activity and in the "videoQuality" preference.
 */
package app.clicklisteners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import games.moisoni.evfp.SettingsActivity;
import app.util.PrefsHelper;
import app.util.SnackbarHelper;

public final class VideoQualityCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SettingsActivity activity;
    /**
     * The box this listener is attached to; the two other fields hold the remaining boxes in
     * either order.
     */
    public final CheckBox ownBox;
    public final CheckBox firstOtherBox;
    public final CheckBox secondOtherBox;

    public VideoQualityCheckedListener(SettingsActivity activity, CheckBox ownBox, CheckBox firstOtherBox, CheckBox secondOtherBox, int action) {
        this.action = action;
        this.activity = activity;
        this.ownBox = ownBox;
        this.firstOtherBox = firstOtherBox;
        this.secondOtherBox = secondOtherBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        switch (this.action) {
            case 0:
                // Uncheck events are ignored; they arrive when another box's listener clears this
                // box.
                if (state) {
                    // Setting a value the box already has fires no further change event.
                    ownBox.setChecked(true);
                    firstOtherBox.setChecked(false);
                    secondOtherBox.setChecked(false);
                    ownBox.setEnabled(false);
                    firstOtherBox.setEnabled(true);
                    secondOtherBox.setEnabled(true);
                    activity.videoQuality = 0;
                    PrefsHelper.putInt("videoQuality", 0);
                    // Only quality 0 shows this warning.
                    SnackbarHelper.showSnackbar(activity.findViewById(android.R.id.content), activity,
                            "HQ videos are very large and will take up more space on your phone!", "info");
                }
                break;
            case 1:
                // Example: checking the action 1 box leaves it checked and disabled, clears and
                // enables the other two, and stores 1.
                if (state) {
                    ownBox.setChecked(true);
                    firstOtherBox.setChecked(false);
                    secondOtherBox.setChecked(false);
                    ownBox.setEnabled(false);
                    firstOtherBox.setEnabled(true);
                    secondOtherBox.setEnabled(true);
                    activity.videoQuality = 1;
                    PrefsHelper.putInt("videoQuality", 1);
                }
                break;
            default:
                if (state) {
                    ownBox.setChecked(true);
                    firstOtherBox.setChecked(false);
                    secondOtherBox.setChecked(false);
                    ownBox.setEnabled(false);
                    firstOtherBox.setEnabled(true);
                    secondOtherBox.setEnabled(true);
                    activity.videoQuality = 2;
                    PrefsHelper.putInt("videoQuality", 2);
                }
                break;
        }
    }
}
