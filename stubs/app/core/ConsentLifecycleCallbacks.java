// Stand-in for the UMP consent SDK's form lifecycle watcher: when the activity the form is shown over is
// destroyed, the dialog is closed and the form lets go of the activity.
package app.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

public final class ConsentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Clock form;
    public final Activity activity;

    public ConsentLifecycleCallbacks(Clock form, Activity activity) {
        this.form = form;
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed != activity) {
            return;
        }
        Dialog dialog = form.dialog;
        form.dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (form.application != null) {
            form.application.unregisterActivityLifecycleCallbacks(this);
        }
        form.lifecycleCallbacks.compareAndSet(this, null);
        form.host.activity = null;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
