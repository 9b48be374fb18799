package app.clicklisteners;

import callbacks.SettingsActivityAware;
import games.moisoni.evfp.SettingsActivity;

/**
 * Only stores the settings activity it is given. It defines no methods of its own.
 */
public class SettingsActivityHolder implements SettingsActivityAware {
    public final SettingsActivity activity;

    public SettingsActivityHolder(SettingsActivity activity) {
        this.activity = activity;
    }
}
