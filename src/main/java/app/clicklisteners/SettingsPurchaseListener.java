/*
 * Binds a settings screen to the SettingsActivityAware role; the reference is set once by the
 * constructor and nothing here reads or changes it.
 */
package app.clicklisteners;

import callbacks.SettingsActivityAware;
import games.moisoni.evfp.SettingsActivity;

/**
 * The settings screen's purchase listener: it only stores the activity it is given and defines no
 * methods of its own.
 */
public class SettingsPurchaseListener implements SettingsActivityAware {
    public final SettingsActivity activity;

    public SettingsPurchaseListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
