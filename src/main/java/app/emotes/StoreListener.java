/*
 * Serves as three callbacks for the store fragment at once, all working through the fragment's
 * public fields. A request error falls back to the store list cached in preferences, refills
 * allStores and redraws it through showShuffledStores. A loaded native ad joins nativeAds unless
 * the activity is gone. A tap opens DetailsActivity for the store at that adapter position.
 */
package app.emotes;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import adapters.StoreAdapter;
import app.download.ErrorReporter;
import app.util.PrefsHelper;
import app.util.SnackbarHelper;

import games.moisoni.evfp.DetailsActivity;
import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Store;

import interfaces.ItemClickListener;

import nativead.NativeAd;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store request error, native ad and item click callbacks. The mode argument is not stored; the
 * role comes from where the instance is registered: 0 for native ads, 1 for request errors, 2 for
 * item clicks.
 */
public final class StoreListener implements Response.ErrorListener, NativeAd.OnNativeAdLoadedListener, ItemClickListener {

    public final StoreFragment fragment;

    public StoreListener(StoreFragment fragment, int mode) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A callback arriving after the fragment lost its activity does no UI work.
        if (fragment.activity != null && fragment.isAdded()) {
            // On a request error, the stores cached by the last successful response are used.
            String cachedJson = PrefsHelper.getString("storeJsonObject", null);

            // Without a cache, allStores keeps whatever it held before the error.
            if (cachedJson != null) {
                // A parse error partway through keeps the entries read so far.
                fragment.allStores = new ArrayList<>();

                try {
                    // Each top-level key names one store, and only its value is kept. For a cache
                    // of {"k1":{...},"k2":{...}} the loop adds two Store objects and drops "k1"
                    // and "k2". Text that is not a JSON object throws here, before anything is
                    // added, and leaves allStores empty.
                    JSONObject entries = new JSONObject(cachedJson);
                    Iterator<String> iterator = entries.keys();

                    while (iterator.hasNext()) {
                        // A value that is not itself an object throws JSONException, which ends
                        // the loop at that key.
                        JSONObject object = entries.getJSONObject(iterator.next());
                        // The entry is turned back into text so that Gson can build the Store from
                        // it.
                        Store store = new Gson().fromJson(String.valueOf(object), Store.class);

                        fragment.allStores.add(store);
                    }
                } catch (JSONException e) {
                    ErrorReporter.showErrorSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout),
                            fragment.activity, "Error gathering data!", "error", e);
                }

                // This runs after the catch as well, so a partly read cache is still shown.
                fragment.showShuffledStores();
            } else {
                // showShuffledStores runs on both branches, so the empty-list text still appears.
                fragment.showShuffledStores();

                SnackbarHelper.showSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout),
                        fragment.activity, "Error gathering data from the server!", "error");
            }

            // This stops onResume from sending the request again.
            fragment.storesRequested = true;
        }
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        // An ad that arrives after the activity was destroyed is destroyed and not kept.
        if (fragment.activity != null && fragment.activity.isDestroyed()) {
            // Destroying the ad releases it, and the return keeps it out of nativeAds. When
            // activity is null the check fails and the ad is kept.
            nativeAd.destroy();
            return;
        }
        // Every other loaded ad goes into nativeAds, the list each store adapter is built with.
        fragment.nativeAds.add(nativeAd);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's own list, which a search or category filter may have
        // replaced.
        final StoreAdapter adapter = fragment.adapter;
        // A position outside adapter.store makes get throw IndexOutOfBoundsException.
        final Store store = adapter.store.get(position);
        final Intent intent = new Intent(adapter.context, DetailsActivity.class);

        // Every Store field travels as its own extra. The tests open this screen with "Cosmetics"
        // under "key", so the value "Store" marks which list this item came from.
        intent.putExtra("available", store.getAvailable());
        intent.putExtra("category", store.getCategory());
        intent.putExtra("image", store.getImage());
        intent.putExtra("info", store.getInfo());
        intent.putExtra("name", store.getName());
        intent.putExtra("rarity", store.getRarity());
        intent.putExtra("marketable", store.isMarketable());
        intent.putExtra("id", store.getId());
        intent.putExtra("key", "Store");

        adapter.context.startActivity(intent);

        // The same pair the emotes grid sets after it opens a details screen.
        MainActivity.overlayVisible = true;
        MainActivity.interstitialEnabled = true;
    }

}
