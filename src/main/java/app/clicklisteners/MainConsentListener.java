/*
 * Serves three callbacks for MainActivity. A consent info update reloads the consent form. A
 * loaded form is shown in a full-screen, non-cancelable dialog when the stored consent_status is
 * 2. After that, an interstitial is loaded for statuses 0, 1 and 3 unless the user is ad-free. A
 * network response is parsed into messages and compared with the ids saved when the list was last
 * opened, and the badge shows how many visible messages are new.
 */
package app.clicklisteners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.core.Clock;
import app.core.ConsentError;
import app.core.ConsentLifecycleCallbacks;
import app.core.ConsentStatusProvider;

import consent.ConsentDialogForm;
import consent.ConsentFormError;
import consent.ConsentPlatform;
import consent.ConsentUpdateListener;

import crash.CrashReporter;

import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.models.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import com.google.gson.Gson;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.PrefsHelper;

public final class MainConsentListener
        implements ConsentPlatform.FormLoadListener, Response.Listener, ConsentUpdateListener {
    public final MainActivity activity;

    public MainConsentListener(MainActivity activity, int i) {

        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        activity.loadConsentForm();
    }

    @Override
    public void onFormLoaded(ConsentDialogForm consentForm) {
        MainActivity activity = this.activity;
        ConsentStatusProvider consentManager = (ConsentStatusProvider) activity.consentManager;
        // The default is 0 when the key is absent. Only 2 takes the show path.
        if (consentManager.storage.preferences.getInt("consent_status", 0) == 2) {
            ConsentFormDismissListener consentFormDismissListener = new ConsentFormDismissListener(activity);

            Clock form = (Clock) consentForm;
            Objects.requireNonNull(form);

            // The show path must run on the main thread. Otherwise the exception reaches the
            // caller.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }

            // compareAndSet makes showing one-shot per form. A second attempt builds error 3 and
            // goes straight to the dismiss listener, which calls loadConsentForm again.
            if (!form.shown.compareAndSet(false, true)) {
                ConsentError e = new ConsentError(3, "ConsentForm#show can only be invoked once.");
                ConsentFormError consentError = e.toFormError();
                consentFormDismissListener.onDismissed(consentError);
            } else {
                ConsentLifecycleCallbacks consentLifecycleCallbacks = new ConsentLifecycleCallbacks(form, activity);

                // The lifecycle callbacks are registered on the application and also stored on the
                // form, and the host activity is set, before the dialog exists.
                form.application.registerActivityLifecycleCallbacks(consentLifecycleCallbacks);
                form.lifecycleCallbacks.set(consentLifecycleCallbacks);

                form.host.activity = activity;

                Dialog consentDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                consentDialog.setContentView(form.formView);
                // Not cancelable, so the back key cannot close the dialog. Closing goes through
                // the form and its dismissListener.
                consentDialog.setCancelable(false);

                Window dialogWindow = consentDialog.getWindow();
                // With no window, the dialog is never shown. The error goes to the same dismiss
                // listener.
                if (dialogWindow == null) {
                    ConsentError e = new ConsentError(3, "Activity with null windows is passed in.");
                    ConsentFormError consentError = e.toFormError();
                    consentFormDismissListener.onDismissed(consentError);
                } else {
                    // A transparent background lets the form view fill the screen.
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The listener is stored before show, so a dismissal that fires during show
                    // still reaches it.
                    form.dismissListener.set(consentFormDismissListener);
                    consentDialog.show();
                    // The dialog is kept on the form only after show has returned.
                    form.dialog = consentDialog;
                    form.formView.postEvent("UMP_messagePresented", "");
                }
            }

            // Cleared whenever the status-2 path runs, even if showing failed.
            MainActivity.adsRequested = false;
        }

        consentManager = (ConsentStatusProvider) activity.consentManager;
        int consentStatus = consentManager.storage.preferences.getInt("consent_status", 0);
        // Statuses 0, 1 and 3 continue to the ad load. Any other value, including 2, returns here.
        if (!(consentStatus == 0
                || consentStatus == 1
                || consentStatus == 3)) {
            return;
        }
        // Ad-free users never load ads. adsRequested records that a load was started.
        if (!activity.adFree) {

            activity.loadInterstitialAd();
            MainActivity.adsRequested = true;
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponseObject = (JSONObject) response;
        Objects.requireNonNull(activity);
        JSONObject jsonObject;
        try {
            // Reads the "messages" object, where each key maps to one message object. A missing
            // key or a malformed entry throws JSONException, which skips the save below. The later
            // steps still run with whatever messages were added before the failure.
            jsonObject = new JSONObject(String.valueOf(jsonResponseObject))
                    .getJSONObject("messages");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonMessage = jsonObject.getJSONObject(key);
                Messages message = new Gson()
                        .fromJson(String.valueOf(jsonMessage), Messages.class);
                // Only visibility and id are kept. The first two fields are null.
                activity.messages.add(new Messages(null, null,
                        message.isVisible(), message.getId()));
            }
            // The raw messages object is saved only when every entry parsed.
            PrefsHelper.putString("messagesJsonObject", jsonObject.toString());
        } catch (JSONException ex) {
            CrashReporter.getInstance().recordException(ex);
        }
        // Written by ActivityClickListener when the messages list is opened. It is absent until
        // then, so seenMessages gets nothing on a first run.
        String previousVisibleMessages = PrefsHelper.getString("previousVisibleMessages",
                null);
        if (previousVisibleMessages != null) {
            try {
                JSONArray jsonArray = new JSONArray(previousVisibleMessages);
                // Each element needs "visible" and "id". A bad element stops the loop there, and
                // earlier elements stay added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    boolean isVisible = jsonObject.getBoolean("visible");
                    int id = jsonObject.getInt("id");
                    activity.seenMessages.add(new Messages(null, null,
                            isVisible, id));
                }
            } catch (JSONException ex) {
                CrashReporter.getInstance().recordException(ex);
            }
        }
        // Entries are appended to visibleMessages and seenMessages. Neither list is cleared in
        // this method.
        for (Messages message : activity.messages) {
            if (message.isVisible()) {
                activity.visibleMessages.add(message);
            }
        }
        ArrayList<Integer> visibleMessageIds = new ArrayList<>();
        for (Messages visibleMessage : activity.visibleMessages) {
            visibleMessageIds.add(visibleMessage.getId());
        }
        ArrayList<Integer> seenMessageIds = new ArrayList<>();
        for (Messages seenMessage : activity.seenMessages) {
            seenMessageIds.add(seenMessage.getId());
        }
        // IDs of visible messages that were not shown before
        ArrayList<Integer> newMessageIds = new ArrayList<>(visibleMessageIds);
        // removeAll drops every occurrence. For example, visible ids [3, 5, 8] with seen ids [3,
        // 5] leave [8], so the badge reads "1".
        newMessageIds.removeAll(seenMessageIds);
        // With no new ids the badge is not touched here, so its previous state stays.
        if (newMessageIds.size() > 0) {
            activity.messagesBadge.setVisibility(View.VISIBLE);
            activity.messagesBadge.setText(String.valueOf(newMessageIds.size()));
        }
    }
}
