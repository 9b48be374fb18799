/*
 * Handles every callback of one cosmetics category list and keeps no state of its own, since all
 * data lives in the fragment it is given. The category response parses the object stored under
 * fragment.name into fragment.cosmetics and caches that object's text under
 * fragment.jsonObjectKey. A request error falls back to that cached text, and both paths end in
 * showCosmetics. Loaded native ads are collected in fragment.nativeAds, item taps open
 * DetailsActivity, and the search box filters fragment.cosmetics by name into the adapter.
 */
package app.cosmetics;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import adapters.CosmeticsAdapter;
import app.download.ErrorReporter;
import app.util.PrefsHelper;
import app.util.SnackbarHelper;
import app.util.UiHelper;

import games.moisoni.evfp.CosmeticsActivity;
import games.moisoni.evfp.DetailsActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Cosmetics;

import interfaces.ItemClickListener;

import nativead.NativeAd;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks of the cosmetics category list: the category request (response and error), native
 * ad loads, item clicks and the search box (focus and query text).
 */
public final class CosmeticsCallbacks implements Response.Listener<JSONObject>, Response.ErrorListener,
        NativeAd.OnNativeAdLoadedListener, ItemClickListener, SearchView.OnQueryTextListener,
        View.OnFocusChangeListener {

    /**
     * Shared by all six callbacks; the list, adapter, search view and ad list they use are all
     * fields of this fragment.
     */
    public final CosmeticsFragment fragment;

    public CosmeticsCallbacks(CosmeticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The response is dropped once the fragment has no activity.
        if (fragment.activity != null && fragment.isAdded()) {
            try {
                // A response without the category's object throws and goes to the catch.
                JSONObject entries = response.getJSONObject(fragment.name);
                // Entries are appended to the list that fragment.cosmetics already refers to.
                parse(entries, fragment.cosmetics);
                // The cache is written only after every entry parsed.
                PrefsHelper.putString(fragment.jsonObjectKey, entries.toString());
            } catch (JSONException e) {
                // After a parse failure the snackbar is shown and showCosmetics below still runs,
                // so any entries read before the failure are displayed and the cache keeps its
                // previous text.
                ErrorReporter.showErrorSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout),
                        fragment.activity, "Error gathering data from the server!", "error", e);
            }
            fragment.showCosmetics();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.activity != null && fragment.isAdded()) {
            // On a request error, the entries cached by the last successful response are used.
            String cachedJson = PrefsHelper.getString(fragment.jsonObjectKey, null);

            if (cachedJson != null) {
                // A new list is made before reading the cache, so the cached entries are not added
                // onto whatever the old list held.
                fragment.cosmetics = new ArrayList<>();
                try {
                    // The cached text is the category object itself, so it is parsed directly,
                    // without the fragment.name lookup the live response needs.
                    parse(new JSONObject(cachedJson), fragment.cosmetics);
                } catch (JSONException e) {
                    ErrorReporter.showErrorSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout),
                            fragment.activity, "Error gathering data!", "error", e);
                }
                fragment.showCosmetics();
            } else {
                // showCosmetics runs on both branches, so the empty-list text still appears.
                fragment.showCosmetics();
                SnackbarHelper.showSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout),
                        fragment.activity, "Error gathering data from the server!", "error");
            }

            // Only this error path sets dataRequested, whether or not a cache was found.
            fragment.dataRequested = true;
        }
    }

    // Every key maps to one cosmetic object. A non-object value throws and ends the loop; the
    // entries read before it stay in the list and are still shown.
    private static void parse(JSONObject entries, ArrayList<Cosmetics> list) throws JSONException {
        Iterator<String> iterator = entries.keys();
        while (iterator.hasNext()) {
            JSONObject object = entries.getJSONObject(iterator.next());
            // Each object is turned back into text and mapped by Gson onto a new Cosmetics
            // instance.
            list.add(new Gson().fromJson(String.valueOf(object), Cosmetics.class));
        }
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        // An ad that arrives after the activity was destroyed is destroyed and not kept.
        if (fragment.activity != null && fragment.activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        // Every other loaded ad goes into nativeAds, the list each adapter is built with.
        fragment.nativeAds.add(nativeAd);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's own list, which a search may have replaced.
        final CosmeticsAdapter adapter = fragment.adapter;
        // get throws for a position outside adapter.cosmetics.
        final Cosmetics cosmetic = adapter.cosmetics.get(position);
        final Intent intent = new Intent(adapter.context, DetailsActivity.class);

        intent.putExtra("available", cosmetic.getAvailable());
        intent.putExtra("description", cosmetic.getDescription());
        intent.putExtra("image", cosmetic.getImage());
        intent.putExtra("info", cosmetic.getInfo());
        intent.putExtra("name", cosmetic.getName());
        intent.putExtra("rarity", cosmetic.getRarity());
        intent.putExtra("slot", cosmetic.getSlot());
        intent.putExtra("marketable", cosmetic.isMarketable());
        intent.putExtra("id", cosmetic.getId());
        // key is the same fixed value for every item in this list, unlike the per-item fields
        // above.
        intent.putExtra("key", "Cosmetics");

        adapter.context.startActivity(intent);

        // The details screen counts towards the interstitial, and the background fades out when
        // focus returns.
        CosmeticsActivity.interstitialEnabled = true;
        // Both flags are static, so every CosmeticsActivity instance shares them; they are not
        // tied to this fragment.
        CosmeticsActivity.overlayVisible = true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Tracks whether the search box is in use and restores fullscreen when it loses focus.
        if (hasFocus) fragment.searchActive = true;
        else {
            // Losing focus does not end the search while the view is still expanded; for example,
            // focus moving elsewhere while the box stays open keeps searchActive true.
            fragment.searchActive = !fragment.searchView.isIconified();
            if (fragment.activity != null) UiHelper.makeFullscreen(fragment.activity);
        }
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // While the search box is not in use, text changes leave the shown list as it is.
        if (!fragment.searchActive) return true;

        if (s.length() == 0) {
            // An empty query restores the full list, which already contains its placeholders.
            fragment.adapter.updateCosmetics(fragment.cosmetics);
            return true;
        }

        // A case-insensitive substring test on the name. Items with a null name never match.
        String query = s.toLowerCase();
        ArrayList<Cosmetics> filtered = new ArrayList<>();
        for (Cosmetics cosmetic : fragment.cosmetics) {
            if (cosmetic.getName() != null && cosmetic.getName().toLowerCase().contains(query))
                filtered.add(cosmetic);
        }

        // The filtered list gets its own placeholders; fragment.cosmetics is only read here, so
        // the full list keeps its earlier ones.
        fragment.insertAdPlaceholders(filtered);
        fragment.adapter.updateCosmetics(filtered);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting only drops the search box's focus; filtering already happened as the text
        // changed.
        fragment.searchView.clearFocus();

        // Returning false lets SearchView carry out its default submit action after this.
        return false;
    }

}
