/*
 * Runs one of three support actions, chosen by the action code. Codes 0 and 1 start purchases
 * through the activity's billing connector, using product ids from string resources, and any other
 * value opens an email draft to support. A missing email app is caught, shown as an error snackbar
 * and recorded rather than thrown.
 */
package app.clicklisteners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import crash.CrashReporter;
import games.moisoni.evfp.R;
import games.moisoni.evfp.SettingsActivity;
import app.util.SnackbarHelper;

public final class SettingsSupportClickListener implements View.OnClickListener {

    public final int action;
    public final SettingsActivity activity;

    public SettingsSupportClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The product id is read from string resources on each click.
                activity.billingConnector.purchase(activity, activity.getString(R.string.billing_remove_ads));
                break;
            case 1:
                activity.billingConnector.purchase(activity, activity.getString(R.string.billing_hq_videos_download_pass));
                break;
            default: {
                // Selector limits the chooser to email apps
                Intent selector = new Intent("android.intent.action.SENDTO");
                selector.setData(Uri.parse("mailto:"));
                Intent intent = new Intent("android.intent.action.SEND");
                // EXTRA_EMAIL takes a String array, even for a single address.
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                // The subject carries the running version name, so each support message shows
                // which build sent it.
                intent.putExtra("android.intent.extra.SUBJECT", "Emotes Viewer for PUBG version: " + activity.getVersionName());
                intent.setSelector(selector);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SnackbarHelper.showSnackbar(activity.findViewById(android.R.id.content), activity,
                            "No email app found on this phone!", "error");
                    CrashReporter.getInstance().recordException(e);
                }
                break;
            }
        }
    }
}
