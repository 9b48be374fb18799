package app.clicklisteners;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import consent.ConsentFormError;
import consent.ConsentPlatform;
import consent.ConsentUpdateFailureListener;

import crash.CrashReporter;

import games.moisoni.evfp.MainActivity;

import java.util.Objects;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Mode 1 takes its own branch, and every other mode takes the default branch.
 */
public final class ConsentFlowListener
        implements ConsentPlatform.FormLoadFailureListener, OnSuccessListener, ConsentUpdateFailureListener {
    public final int mode;
    public final MainActivity activity;

    public ConsentFlowListener(MainActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    /**
     * A SendIntentException from starting the update flow is recorded and otherwise ignored.
     */
    @Override
    public void onSuccess(Object value) {
        switch (mode) {
            default:
                MainActivity activity0 = activity;
                AppUpdateInfo consentInfo0 = (AppUpdateInfo) value;
                boolean adFree0 = MainActivity.overlayVisible;
                Objects.requireNonNull(activity0);
                // The default mode starts the update flow only when availability is 3.
                if (consentInfo0.updateAvailability()
                        == 3) {
                    try {
                        activity0.appUpdateManager
                                .startUpdateFlowForResult(consentInfo0, 1, activity0, 1);
                    } catch (IntentSender.SendIntentException e) {
                        CrashReporter.getInstance().recordException(e);
                    }
                }
                break;
            case 1:
                MainActivity activity1 = activity;
                AppUpdateInfo consentInfo1 = (AppUpdateInfo) value;
                boolean adFree1 = MainActivity.overlayVisible;
                Objects.requireNonNull(activity1);
                // Mode 1 starts the flow only when availability is 2 and an intent exists for type
                // 1 options.
                if (consentInfo1.updateAvailability()
                        == 2) {
                    boolean noConsentNeeded = consentInfo1.isUpdateTypeAllowed(1);
                    if (noConsentNeeded) {
                        try {
                            activity1.appUpdateManager
                                    .startUpdateFlowForResult(consentInfo1, 1, activity1, 1);
                        } catch (IntentSender.SendIntentException e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                }
                break;
        }
    }

    /**
     * If the consent form fails, ads still load unless the user is ad-free.
     */
    @Override
    public void onError(ConsentFormError failure) {
        MainActivity activity2 = activity;
        if (!activity2.adFree) {

            activity2.loadInterstitialAd();
            MainActivity.adsRequested = true;
        }
    }
}
