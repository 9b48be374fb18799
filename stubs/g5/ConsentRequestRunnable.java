// Stand-in for the UMP consent SDK's consent information update request. No consent service exists
// here, so it answers from the stored state: with a stored "consent_status" the local form is offered
// and the success listener is told; without one the form is cleared and the failure listener gets
// code 2.
package g5;

import android.app.Activity;

import app.core.ConsentRequestHandler;
import app.core.FormConfig;

import consent.ConsentFormError;
import consent.ConsentUpdateFailureListener;
import consent.ConsentUpdateListener;

import p7.ConsentRequestParams;

public final class ConsentRequestRunnable implements Runnable {
    public final ConsentRequestHandler handler;
    public final Activity activity;
    public final ConsentRequestParams params;
    public final ConsentUpdateFailureListener failureListener;
    public final ConsentUpdateListener successListener;

    public ConsentRequestRunnable(ConsentRequestHandler handler, Activity activity, ConsentRequestParams params,
            ConsentUpdateFailureListener failureListener, ConsentUpdateListener successListener) {
        this.handler = handler;
        this.activity = activity;
        this.params = params;
        this.failureListener = failureListener;
        this.successListener = successListener;
    }

    @Override
    public void run() {
        FormConfig form = handler.formForStoredStatus();
        handler.formLoader.formConfig.set(form);
        if (form != null) {
            if (successListener != null) {
                successListener.onConsentInfoUpdateSuccess();
            }
        } else if (failureListener != null) {
            failureListener.onError(new ConsentFormError(2, "No consent information."));
        }
    }
}
