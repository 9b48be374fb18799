// Stand-in for the UMP consent SDK's ConsentForm implementation: one loaded consent form with its web
// view, dialog, load callbacks and dismiss listener. The load outcome (page finished, or the timeout) is
// delivered once; closing through the page's "consent://dismiss?status=N" link stores N as the consent
// status and tells the dismiss listener.
package app.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import consent.ConsentDialogForm;
import consent.ConsentFormError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Clock implements ConsentDialogForm {
    public final AtomicBoolean shown = new AtomicBoolean(false);
    public final Application application;
    public final AtomicReference<ConsentLifecycleCallbacks> lifecycleCallbacks = new AtomicReference<>();
    public final Host host = new Host();
    public ConsentWebView formView;
    public final AtomicReference<ConsentDialogForm.DismissListener> dismissListener = new AtomicReference<>();
    public Dialog dialog;
    public final WebViewFactory webViewFactory;
    public final AtomicReference<FormLoadCallbacks> loadCallbacks = new AtomicReference<>();
    public final FormConfig formConfig;

    public Clock(Application application, FormConfig formConfig) {
        this.application = application;
        this.formConfig = formConfig;
        this.webViewFactory = new WebViewFactory(this);
    }

    /** The form page finished loading: the load listener is told once. */
    public void onPageFinished() {
        FormLoadCallbacks callbacks = loadCallbacks.getAndSet(null);
        if (callbacks != null && callbacks.loadListener != null) {
            callbacks.loadListener.onFormLoaded(this);
        }
    }

    /** The page did not finish in time: the failure listener is told once, unless it already loaded. */
    public void onLoadTimeout() {
        FormLoadCallbacks callbacks = loadCallbacks.getAndSet(null);
        if (callbacks != null && callbacks.failureListener != null) {
            callbacks.failureListener.onError(new ConsentFormError(4, "Web view timed out."));
        }
    }

    /** Closes the form after the user's choice; a status below 0 stores nothing. */
    public void dismiss(int status) {
        if (status >= 0 && application != null) {
            PreferenceStore.of(application).preferences.edit().putInt("consent_status", status).apply();
        }
        Dialog shownDialog = dialog;
        dialog = null;
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        ConsentLifecycleCallbacks callbacks = lifecycleCallbacks.getAndSet(null);
        if (callbacks != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        host.activity = null;
        ConsentDialogForm.DismissListener listener = dismissListener.getAndSet(null);
        if (listener != null) {
            listener.onDismissed(null);
        }
    }

    /** The activity the form is shown over. */
    public static final class Host {
        public Activity activity;
    }
}
