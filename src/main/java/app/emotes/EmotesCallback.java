package app.emotes;

import adapters.EmotesAdapter;

import nativead.NativeAd;

import app.download.ErrorReporter;
import app.util.PrefsHelper;

import com.google.android.play.core.review.ReviewInfo;

import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.VideoActivity;
import games.moisoni.evfp.models.Emotes;

import helpers.DisplayUtils;

import com.google.gson.Gson;

import interfaces.ItemClickListener;

import com.android.volley.Response;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single object handles item clicks, the emote list response, native ad loads and the
 * review-info task.
 */
public final class EmotesCallback implements OnCompleteListener, Response.Listener, NativeAd.OnNativeAdLoadedListener, ItemClickListener {
    public final EmotesFragment fragment;

    public EmotesCallback(EmotesFragment fragment, int mode) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        EmotesAdapter adapter = fragment.adapter;
        String itemName = adapter.emotes.get(position).getName();
        String itemStorage = adapter.emotes.get(position).getStorage();

        if (itemStorage != null) {
            // check if item has been downloaded
            // else delegate to download
            Class<?> classVal;
            if (itemStorage.contains("cloud")) {
                // Same rule as the random pick: a cloud item goes to the player only once
                // "<name>.mp4" exists.
                classVal = DisplayUtils.isDownloaded(adapter.context, itemName + ".mp4") ? VideoActivity.class : DownloadActivity.class;
                adapter.startEmoteActivity(classVal, position);
            } else if (itemStorage.contains("local")) {
                classVal = VideoActivity.class;
                adapter.startEmoteActivity(classVal, position);
            }
        }
        // Set on every click, even when the storage value opened nothing.
        fragment.changedIndex = position;
        fragment.itemChangePending = true;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        // The response is dropped once the fragment has no activity or isAdded() returns false.
        if (fragment.activity != null && fragment.isAdded()) {
            try {
                // Re-parses from the string form, giving a copy separate from the response object.
                jsonObject = new JSONObject(String.valueOf(jsonObject));
                jsonObject = jsonObject.getJSONObject("emotes");
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    // getting each emote
                    String emoteKey = it.next();
                    JSONObject emoteValue = jsonObject.getJSONObject(emoteKey);

                    // deserialize json objects to java objects
                    Emotes emotes = new Gson().fromJson(String.valueOf(emoteValue), Emotes.class);
                    // Appends without clearing, so a repeated response adds the same emotes again.
                    fragment.emotes.add(emotes);
                }
                // cache the json object
                PrefsHelper.putString("emotesJsonObject", jsonObject.toString());
            } catch (JSONException e) {
                // Emotes parsed before the error stay in the list, and showEmotes still runs
                // afterwards.
                ErrorReporter.showErrorSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout), fragment.activity, "Error gathering data from the server!", "error", e);
            }
            fragment.showEmotes();
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // With a null activity, the ad is kept rather than destroyed.
        if (fragment.activity != null && fragment.activity.isDestroyed()) {
            // destroy the ad if the activity is already gone, and keep it out of nativeAds
            nativeAd.destroy();
            return;
        }
        fragment.nativeAds.add(nativeAd);
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // We got the ReviewInfo object
            fragment.reviewInfo = (ReviewInfo) task.getResult();
        }
    }
}
