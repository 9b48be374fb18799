/*
 * Runs one of four settings-screen actions, chosen by the action code given at construction: 0
 * closes the activity, 1 opens a share chooser with the app's store link, 2 opens the privacy
 * policy page, and any other value opens the app's store listing. Launch failures in case 2 and
 * the default case are caught, shown as an error snackbar and recorded with the crash reporter,
 * instead of being thrown out of onClick.
 */
package app.clicklisteners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import crash.CrashReporter;
import games.moisoni.evfp.SettingsActivity;
import app.util.SnackbarHelper;

import java.net.MalformedURLException;
import java.net.URL;

public final class SettingsClickListener implements View.OnClickListener {

    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.finish();
                break;
            case 1: {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Emotes Viewer for PUBG");
                intent.putExtra("android.intent.extra.TEXT",
                        "https://play.google.com/store/apps/details?id=games.moisoni.evfp");
                // Wrapping the intent in a chooser lets the user pick the target app each time.
                activity.startActivity(Intent.createChooser(intent, "Share With"));
                break;
            }
            case 2: {
                URL url;
                try {
                    url = new URL("https://developer.example/privacypolicy");
                } catch (MalformedURLException e) {
                    CrashReporter.getInstance().recordException(e);
                    url = null;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(url)));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SnackbarHelper.showSnackbar(activity.findViewById(android.R.id.content), activity,
                            "No browser app found on this phone!", "error");
                    CrashReporter.getInstance().recordException(e);
                } catch (SecurityException e) {
                    SnackbarHelper.showSnackbar(activity.findViewById(android.R.id.content), activity,
                            "Action cannot be performed on this phone!", "error");
                    CrashReporter.getInstance().recordException(e);
                }
                break;
            }
            default: {
                String packageName = activity.getPackageName();
                // The market scheme targets an installed store app, and the package name comes
                // from the running app, so the link follows its id.
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // These flags open the listing as a separate task that is not kept in history, so
                // going back does not land on it again.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app: fall back to the store's web page
                    try {
                        // The fallback intent carries none of the flags set above.
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    } catch (ActivityNotFoundException e1) {
                        SnackbarHelper.showSnackbar(activity.findViewById(android.R.id.content), activity,
                                "No browser app found on this phone!", "error");
                        CrashReporter.getInstance().recordException(e1);
                    }
                    // Recorded whether or not the fallback succeeded, so a failed fallback records
                    // two exceptions.
                    CrashReporter.getInstance().recordException(e);
                }
                break;
            }
        }
    }
}
