package app.clicklisteners;

import consent.ConsentDialogForm;
import consent.ConsentFormError;

import games.moisoni.evfp.MainActivity;

/**
 * Runs loadConsentForm once the consent form closes, whether or not there was an error. The error is
 * not inspected.
 */
public final class ConsentFormDismissListener implements ConsentDialogForm.DismissListener {
    public final MainActivity activity;

    public ConsentFormDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed(ConsentFormError formError) {
        MainActivity activity = this.activity;
        boolean adFree = MainActivity.overlayVisible;
        activity.loadConsentForm();
    }
}
