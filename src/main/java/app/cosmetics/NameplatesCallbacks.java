/*
 * Handles three callbacks for NameplatesFragment: a failed list request, a loaded native ad, and a
 * tap on a list item. A failed request falls back to the JSON saved under the
 * "nameplatesJsonObject" preference, rebuilds fragment.nameplates from it and calls
 * showNameplates(), so the list screen is finished either way. Loaded ads are appended to the
 * fragment's shared nativeAds list. A tap reads the entry from the fragment's current adapter and
 * opens DetailsActivity with its fields.
 */
package app.cosmetics;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import games.moisoni.evfp.CosmeticsActivity;
import games.moisoni.evfp.DetailsActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Nameplates;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import adapters.NameplatesAdapter;
import app.download.ErrorReporter;
import app.util.PrefsHelper;
import app.util.SnackbarHelper;
import com.android.volley.Response;
import interfaces.ItemClickListener;

/**
 * Nameplates view request and ad loaders callbacks
 */
public final class NameplatesCallbacks implements Response.ErrorListener, nativead.NativeAd.OnNativeAdLoadedListener, ItemClickListener {

    /**
     * Fragment whose fields every callback here reads and writes.
     */
    public final NameplatesFragment fragment;

    public NameplatesCallbacks(NameplatesFragment fragment, int callbacks) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This runs only while the fragment still has an activity, so a callback arriving after
        // onDetach() does no UI work.
        if (fragment.activity != null && fragment.isAdded()) {
            // With null as the default, a missing saved entry selects the else branch below.
            String cachedJson = PrefsHelper.getString("nameplatesJsonObject", null);

            if (cachedJson != null) {
                // A new list replaces the old one so entries from an earlier load are not doubled;
                // the adapter keeps the old list until showNameplates() builds a new one.
                fragment.nameplates = new ArrayList<>();

                try {
                    JSONObject entries = new JSONObject(cachedJson);
                    // Each top-level key holds one nameplate object; only the values are kept, in
                    // the order the keys are iterated, and the key names are dropped.
                    Iterator<String> iterator = entries.keys();

                    while (iterator.hasNext()) {
                        JSONObject object = entries.getJSONObject(iterator.next());
                        // Each value is turned back into a string and mapped onto Nameplates by
                        // Gson field names; a new Gson is made per entry.
                        Nameplates nameplates = new com.google.gson.Gson().fromJson(String.valueOf(object), Nameplates.class);

                        fragment.nameplates.add(nameplates);
                    }
                } catch (JSONException e) {
                    // Entries added before the parse error stay in the list, and showNameplates()
                    // below still runs with that partial list.
                    ErrorReporter.showErrorSnackbar(
                            fragment.rootView.findViewById(R.id.coordinatorLayout),
                            fragment.activity,
                            "Error gathering data!",
                            "error",
                            e
                    );
                }

                // Shows the cached list, reversed if that setting is on and with ad placeholders
                // inserted.
                fragment.showNameplates();
            } else {
                // Here fragment.nameplates is still the list onResume() set before sending the
                // request, so with nothing added showNameplates() takes its empty branch and the
                // delayed empty-list text appears.
                fragment.showNameplates();

                SnackbarHelper.showSnackbar(
                        fragment.rootView.findViewById(R.id.coordinatorLayout),
                        fragment.activity,
                        "Error gathering data from the server!",
                        "error"
                );
            }

            // This stops onResume() from sending the request again.
            fragment.dataRequested = true;
        }
    }

    @Override
    public void onNativeAdLoaded(@NonNull nativead.NativeAd nativeAd) {
        // An ad that arrives after the activity was destroyed is destroyed and not kept.
        if (fragment.activity != null && fragment.activity.isDestroyed()) {
            // An ad destroyed here is never added to nativeAds. When activity is already null
            // after onDetach(), the check above is false and the ad is added below.
            nativeAd.destroy();
            return;
        }
        // Every other loaded ad goes into nativeAds, the list each adapter is built with.
        fragment.nativeAds.add(nativeAd);
    }

    @Override
    public void onItemClick(int position) {
        // The current adapter is the one showNameplates() last set, so position indexes the list
        // it was built with, ad placeholder rows included.
        final NameplatesAdapter adapter = fragment.adapter;
        final Intent intent = new Intent(adapter.context, DetailsActivity.class);

        // Each extra reads the entry again by position.
        intent.putExtra("available", adapter.nameplates.get(position).getAvailable());
        intent.putExtra("emblem", adapter.nameplates.get(position).getEmblem());
        intent.putExtra("image", adapter.nameplates.get(position).getImage());
        intent.putExtra("info", adapter.nameplates.get(position).getInfo());
        intent.putExtra("name", adapter.nameplates.get(position).getName());
        intent.putExtra("rarity", adapter.nameplates.get(position).getRarity());
        intent.putExtra("marketable", adapter.nameplates.get(position).isMarketable());
        intent.putExtra("level", adapter.nameplates.get(position).getLevel());
        intent.putExtra("id", adapter.nameplates.get(position).getId());
        // The fixed "Nameplates" value marks which cosmetic category the extras belong to.
        intent.putExtra("key", "Nameplates");

        adapter.context.startActivity(intent);

        // A static flag on CosmeticsActivity, set only after the details screen has been started.
        CosmeticsActivity.overlayVisible = true;
    }

}
