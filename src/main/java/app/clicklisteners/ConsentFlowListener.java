/*
 * Handles update-info success callbacks and consent form load failures for MainActivity. The mode
 * given at construction picks the update policy. Mode 1 starts an immediate update only when one
 * is available and the immediate type is allowed. Any other mode resumes an update that is already
 * in progress. When launching the update flow fails, the failure is recorded and dropped. A form
 * load error instead starts an interstitial load for users who are not ad-free.
 */
package app.clicklisteners;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import consent.ConsentFormError;
import consent.ConsentPlatform;
import consent.ConsentUpdateFailureListener;

import crash.CrashReporter;

import games.moisoni.evfp.MainActivity;

import java.util.Objects;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ConsentFlowListener
        implements ConsentPlatform.FormLoadFailureListener, OnSuccessListener, ConsentUpdateFailureListener {
    /**
     * Only 1 has its own case. Java matches case labels regardless of order, so the leading
     * default still handles every other value.
     */
    public final int mode;
    public final MainActivity activity;

    public ConsentFlowListener(MainActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        switch (mode) {
            default:
                MainActivity activity0 = activity;
                AppUpdateInfo consentInfo0 = (AppUpdateInfo) value;
                Objects.requireNonNull(activity0);
                // The default mode resumes an update that is already in progress.
                if (consentInfo0.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        // Request code 1 is passed to the update manager, so the result comes back
                        // to the activity's onActivityResult with that code.
                        activity0.appUpdateManager
                                .startUpdateFlowForResult(consentInfo0, AppUpdateType.IMMEDIATE, activity0, 1);
                    } catch (IntentSender.SendIntentException e) {
                        // The exception is recorded and not rethrown. No retry is made, and the
                        // app continues on its current version.
                        CrashReporter.getInstance().recordException(e);
                    }
                }
                break;
            case 1:
                MainActivity activity1 = activity;
                AppUpdateInfo consentInfo1 = (AppUpdateInfo) value;
                Objects.requireNonNull(activity1);
                // Mode 1 starts the flow only when an update is available and allows the
                // immediate type.
                if (consentInfo1.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE) {
                    // An available update that only allows the flexible type is left alone.
                    boolean immediateAllowed = consentInfo1.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                    if (immediateAllowed) {
                        try {
                            activity1.appUpdateManager
                                    .startUpdateFlowForResult(consentInfo1, AppUpdateType.IMMEDIATE, activity1, 1);
                        } catch (IntentSender.SendIntentException e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(ConsentFormError failure) {
        MainActivity activity2 = activity;
        if (!activity2.adFree) {

            activity2.loadInterstitialAd();
            // Set only when a load actually started, matching the same check in
            // MainConsentListener.
            MainActivity.adsRequested = true;
        }
    }
}
