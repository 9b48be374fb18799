/*
 * Persists the auto-replay setting each time its switch changes, keeping the activity's in-memory
 * flag and the stored "shouldAutoReplay" preference in step.
 */
package app.clicklisteners;

import android.widget.CompoundButton;

import games.moisoni.evfp.SettingsActivity;
import app.util.PrefsHelper;

public final class AutoReplayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The activity whose autoReplay field is flipped and then written out.
     */
    public final SettingsActivity activity;

    public AutoReplayCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Toggles the stored flag rather than reading isChecked
        PrefsHelper.putBoolean("shouldAutoReplay", activity.autoReplay ^= true);
    }
}
