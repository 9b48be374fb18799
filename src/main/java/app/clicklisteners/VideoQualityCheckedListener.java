package app.clicklisteners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import games.moisoni.evfp.SettingsActivity;
import app.util.PrefsHelper;
import app.util.SnackbarHelper;

/**
 * Quality checkboxes meant to act as one choice. Each action stores a level in videoQuality and in
 * preferences: 0 for action 0, 1 for action 1, and 2 for any other value.
 */
public final class VideoQualityCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SettingsActivity activity;
    public final CheckBox highQualityBox;
    public final CheckBox mediumQualityBox;
    public final CheckBox lowQualityBox;

    public VideoQualityCheckedListener(SettingsActivity activity, CheckBox highQualityBox, CheckBox mediumQualityBox, CheckBox lowQualityBox, int action) {
        this.action = action;
        this.activity = activity;
        this.highQualityBox = highQualityBox;
        this.mediumQualityBox = mediumQualityBox;
        this.lowQualityBox = lowQualityBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        switch (this.action) {
            case 0:
                // Only checking acts. The setChecked(false) calls below fire this listener again
                // on the other boxes with state false, and those calls are ignored.
                if (state) {
                    highQualityBox.setChecked(true);
                    mediumQualityBox.setChecked(false);
                    lowQualityBox.setChecked(false);
                    // Disabling the chosen box stops the user from unchecking it, so one choice
                    // always stays selected.
                    highQualityBox.setEnabled(false);
                    mediumQualityBox.setEnabled(true);
                    lowQualityBox.setEnabled(true);
                    // The field and the stored preference get the same level, so they agree.
                    activity.videoQuality = 0;
                    PrefsHelper.putInt("videoQuality", 0);
                    // Only the level 0 choice shows a warning about file size.
                    SnackbarHelper.showSnackbar(activity.findViewById(android.R.id.content), activity,
                            "HQ videos are very large and will take up more space on your phone!", "info");
                }
                break;
            case 1:
                if (state) {
                    highQualityBox.setChecked(true);
                    mediumQualityBox.setChecked(false);
                    lowQualityBox.setChecked(false);
                    highQualityBox.setEnabled(false);
                    mediumQualityBox.setEnabled(true);
                    lowQualityBox.setEnabled(true);
                    activity.videoQuality = 1;
                    PrefsHelper.putInt("videoQuality", 1);
                }
                break;
            default:
                if (state) {
                    highQualityBox.setChecked(true);
                    mediumQualityBox.setChecked(false);
                    lowQualityBox.setChecked(false);
                    highQualityBox.setEnabled(false);
                    mediumQualityBox.setEnabled(true);
                    lowQualityBox.setEnabled(true);
                    activity.videoQuality = 2;
                    PrefsHelper.putInt("videoQuality", 2);
                }
                break;
        }
    }
}
