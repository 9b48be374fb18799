/*
 * Shows a grid of store entries downloaded as JSON, mixes placeholder ad entries into it, and lets
 * the user filter the grid by name through the search view or by category through the speed-dial
 * menu. onAttach keeps the host activity and onCreate reads the ad-free preference. onCreateView
 * then builds the views once and starts the ad load, and onResume sends the single download
 * request. Data moves from allStores to the visible, shuffled visibleStores and then to the
 * categoryStores subset, and insertAds pads whichever list is about to be shown. Most listener and
 * helper objects are built with this fragment, so its public fields are the state reachable
 * through them.
 */
package app.emotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Preconditions;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import adapters.StoreAdapter;
import app.clicklisteners.ToolbarClickListener;
import app.cosmetics.AdListenerAdapter;
import app.cosmetics.FocusChangeListener;
import app.download.DispatchAdapter;
import app.util.PrefsHelper;

import helpers.DisplayUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import ads.AdRequest;
import ads.AdConfig;
import ads.NativeAdListener;
import ads.PlaceholderAdLoader;
import ads.UnifiedAdHolder;
import ads.EmptyAd;
import ads.AdLoaderBuilder;
import ads.AdServiceProvider;
import ads.AdsSdk;
import ads.AdListenerWrapper;
import ads.AdRequestOptions;
import ads.AdRequestBuilder;

import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.R.drawable;
import games.moisoni.evfp.R.font;
import games.moisoni.evfp.R.id;
import games.moisoni.evfp.R.string;
import games.moisoni.evfp.models.Store;
import games.moisoni.evfp.ui.OutlineText;

import logging.Logger;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import loader.AdLoader;
import nativead.NativeAd;

import listeners.ActionSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class StoreFragment extends Fragment {

    public RequestQueue requestQueue;
    public TextView infoText;
    public Activity activity;
    public RecyclerView recyclerView;
    public StoreAdapter adapter;
    public View rootView;
    public OutlineText categoryText;
    public SearchView searchView;
    public SpeedDialView speedDialView;
    public GridLayoutManager gridLayoutManager;

    /**
     * Every store from the last download; onResume replaces it with a new empty list just before
     * sending the request.
     */
    public ArrayList<Store> allStores = new ArrayList<>();
    /**
     * Stores flagged visible, shuffled, with ad entries already inserted by showShuffledStores;
     * the category filter reads from this list.
     */
    public ArrayList<Store> visibleStores = new ArrayList<>();
    public ArrayList<Store> categoryStores = new ArrayList<>();
    /**
     * Final, so every StoreAdapter built here, including the one that showShuffledStores rebuilds,
     * gets the same list instance.
     */
    public final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public boolean adFree = false;
    /**
     * Set true by filterByCategory and reset to false by showShuffledStores.
     */
    public boolean filtered = false;
    public boolean storesRequested = false;

    public boolean searchActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so all of this setup runs once per fragment
        // instance and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store, container, false);
            setHasOptionsMenu(false);

            // Uses the attached activity as context, so it relies on onAttach having stored a
            // MainActivity.
            requestQueue = Volley.newRequestQueue(activity);
            categoryText = rootView.findViewById(R.id.categoryText);
            infoText = rootView.findViewById(R.id.infoText);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            searchView = rootView.findViewById(R.id.searchView);
            speedDialView = rootView.findViewById(R.id.speedDialView);

            // adFree is read from preferences in onCreate; ads are requested only when it is false.
            if (!adFree) {
                loadNativeAd();
            }

            // Three columns; StoreSpanSizeLookup decides how many of them each position spans.
            gridLayoutManager = new GridLayoutManager(activity, 3);
            gridLayoutManager.setSpanSizeLookup(new StoreSpanSizeLookup(this));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);
            // Starts on the still-empty visibleStores; showShuffledStores later swaps in a new
            // adapter built on the downloaded entries.
            adapter = new StoreAdapter(activity, visibleStores, nativeAds);
            recyclerView.setAdapter(adapter);

            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
            Typeface searchTypeface = ResourcesCompat.getFont(activity, font.leaguespartan);
            // search_src_text is the AppCompat SearchView's own text field id, hence the lint
            // suppression; the null check allows for its absence.
            @SuppressLint("PrivateResource") final TextView searchText = searchView.findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setTypeface(searchTypeface);
                // getDimension returns pixels, so the size unit must be COMPLEX_UNIT_PX, otherwise
                // the value would be scaled twice.
                searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
            }
            searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener(this));
            searchView.setOnQueryTextListener(new StoreSearchListener(this));

            loadSpeedDialView();

            // Mode 0 of the updater is handed to the scroll listener, while filterByCategory posts
            // its own instance with mode 1.
            ScrollTopUpdater runnable = new ScrollTopUpdater(this, 0);
            recyclerView.addOnScrollListener(new StoreScrollListener(this, runnable));

            rootView.findViewById(R.id.smoothScrollTop).setOnClickListener(new ToolbarClickListener(this));

            // Only landscape needs changing here; onConfigurationChanged handles later rotations.
            if (DisplayUtils.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
                speedDialView.setOrientation(LinearLayout.HORIZONTAL);
                speedDialView.setExpansionMode(SpeedDialView.ExpansionMode.LEFT);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list's request queue ends with the fragment; its threads would outlive it.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity is set only when attached to MainActivity and cleared in onDetach. storesRequested
        // limits the store download to one request per fragment instance, even if onResume runs again.
        if (activity != null && isAdded() && !storesRequested) {
            allStores = new ArrayList<>();
            String data = "https://content.example/Emotes%20Viewer%20for%20PUBG/Database/JSON%20Files/store.json";

            // In this Volley constructor DispatchAdapter is the success listener and StoreListener
            // with mode 1 is the error listener; the null argument means a GET with no request
            // body.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    data, null, new DispatchAdapter(this),
                    new StoreListener(this, 1)
            );

            requestQueue.add(jsonObjectRequest);
            // Set right after queuing, whatever the outcome of the request, so a failed download
            // is not retried by a later onResume.
            storesRequested = true;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Any orientation other than portrait, including undefined, gets the horizontal,
        // left-expanding layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            speedDialView.setOrientation(LinearLayout.VERTICAL);
            speedDialView.setExpansionMode(SpeedDialView.ExpansionMode.TOP);
        } else {
            speedDialView.setOrientation(LinearLayout.HORIZONTAL);
            speedDialView.setExpansionMode(SpeedDialView.ExpansionMode.LEFT);
        }
    }

    /**
     * An empty query puts back the list exactly as passed, without adding ads; a non-empty one
     * builds a new matching list and pads it with ads.
     */
    public static void filterByName(StoreFragment fragment, String query, ArrayList<Store> list) {
        if (query.length() > 0) {
            String lowerCase = query.toLowerCase();
            ArrayList<Store> newList = new ArrayList<>();
            for (Store d : list) {
                // Both sides are lowercased, so "SET" matches a store named "Sets"; entries with a
                // null name are skipped instead of throwing.
                if (d.getName() != null && d.getName().toLowerCase().contains(lowerCase)) {
                    newList.add(d);
                }
            }

            // Only the new list is padded, so the caller's list is left untouched.
            fragment.insertAds(newList);
            fragment.adapter.updateStore(newList);
        } else {
            fragment.adapter.updateStore(list);
        }
    }

    private void loadNativeAd() {
        String adUnitId = getString(R.string.store_native_ad);
        // Throws with this message if the fragment is not attached to MainActivity.
        Preconditions.checkNotNull(activity, "context cannot be null");
        AdServiceProvider client = AdsSdk.instance.serviceProvider;
        AdRequestOptions adapterCreator = new AdRequestOptions();
        UnifiedAdHolder binder = (UnifiedAdHolder) new AdLoaderBuilder(client, activity, adUnitId, adapterCreator).resolve(activity, false);

        StoreListener nativeAdListener = new StoreListener(this, 0);
        try {
            // A failure to register either listener is only logged; the load still goes ahead
            // without that listener.
            binder.addNativeAdListener(new NativeAdListener(nativeAdListener));
        } catch (RemoteException e) {
            Logger.warn("Failed to add google native ad listener", e);
        }

        AdListenerAdapter adListener = new AdListenerAdapter(this);
        try {
            binder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            Logger.warn("Failed to set AdListener.", e);
        }

        AdLoader adLoader;
        try {
            adLoader = new AdLoader(activity, binder.build(), AdConfig.INSTANCE);
        } catch (RemoteException e) {
            Logger.error("Failed to build AdLoader.", e);
            EmptyAd emptyAd = new EmptyAd();
            adLoader = new AdLoader(activity, new PlaceholderAdLoader(emptyAd), AdConfig.INSTANCE);
        }

        AdRequestBuilder adRequestBuilder = new AdRequestBuilder();
        adRequestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = new AdRequest(adRequestBuilder);
        try {
            // The request is converted with the loader's own context and converter, then passed
            // straight to its service.
            adLoader.service.loadAd(adLoader.requestConverter.convert(adLoader.context, adRequest));
        } catch (RemoteException e) {
            Logger.error("Failed to load ad.", e);
        }
    }

    private void loadSpeedDialView() {
        String[] categories = new String[]{"Utility", "Vehicle", "Gear", "Weapons", "Wardrobe", "Spray", "Emotes", "Appearance", "Sets", "All"};
        int[] categoryIdsArray = new int[]{id.utility, id.vehicle, id.gear, id.weapons, id.wardrobe, id.spray, id.emotes,
                id.appearance, id.sets, id.all};
        int[] categoryIconsArray = new int[]{drawable.filter_utility, drawable.filter_vehicle, drawable.filter_gear, drawable.filter_weapons,
                drawable.filter_wardrobe, drawable.filter_spray, drawable.filter_emotes, drawable.filter_appearance,
                drawable.filter_sets, drawable.filter_all};
        int categoryCount = 0;
        // The bound of 10 must match the length of the three arrays above; categoryCount always
        // equals i, so either one indexes them.
        for (int i = 0; i < 10; i++) {
            String category = categories[i];
            SpeedDialActionItem.Builder builder = new SpeedDialActionItem.Builder(categoryIdsArray[categoryCount],
                    categoryIconsArray[categoryCount]);
            // Each action gets a white icon tint and a black label on a white background.
            Integer tintColor = ContextCompat.getColor(activity, R.color.white);
            builder.setFabImageTintColor(tintColor);
            builder.setLabel(category);
            builder.setLabelColor(ContextCompat.getColor(activity, R.color.black));
            builder.setLabelBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            speedDialView.addActionItem(builder.create());
            categoryCount++;
        }
        // These three arrays run in reverse order to the ones above and must stay index-aligned
        // with each other; "all" has 0 instead of a title resource.
        speedDialView.setOnActionSelectedListener(new ActionSelectedListener(this,
                new int[]{id.all, id.sets, id.appearance, id.emotes, id.spray, id.wardrobe,
                        id.weapons, id.gear, id.vehicle, id.utility},
                new String[]{"all", "sets", "appearance", "emotes", "spray", "wardrobe",
                        "weapons", "gear", "vehicle", "utility"},
                new int[]{0, string.sets, string.appearance, string.emotes, string.spray, string.wardrobe,
                        string.weapons, string.gear, string.vehicle, string.utility}));
    }

    /**
     * The query is matched against the lowercased category, so only a lowercase query can match;
     * ad entries have a null category and drop out here.
     */
    public final void filterByCategory(String query) {
        categoryStores = new ArrayList<>();
        for (Store store : visibleStores) {
            if (store.getCategory() != null && store.getCategory().toLowerCase().contains(query)) {
                categoryStores.add(store);
            }
        }

        // categoryStores is padded in place, so it holds the ad entries too when it reaches the
        // adapter.
        insertAds(categoryStores);
        adapter.updateStore(categoryStores);

        // No match among existing stores posts the empty-list update after 220 ms; with no stores
        // at all, the info text explains that filtering is unavailable.
        if (categoryStores.isEmpty()) {
            if (!visibleStores.isEmpty()) {
                ScrollTopUpdater scrollTopUpdater = new ScrollTopUpdater(this, 1);
                DisplayUtils.getHandler().postDelayed(scrollTopUpdater, 220L);
            } else {
                infoText.setText(getString(string.category_filtering_unavailable));
            }
        } else {
            // Looks the view up again instead of using infoText; the result is the same view.
            rootView.findViewById(R.id.infoText).setVisibility(View.GONE);
        }

        filtered = true;

        // Closes an open search box so that a category selection replaces any name filter in
        // progress.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            searchView.clearFocus();
        }
    }

    public final void showShuffledStores() {
        // A new list is built, so the earlier adapter keeps its old list until it is replaced
        // below.
        visibleStores = new ArrayList<>();
        for (Store singleStore : allStores) {
            if (singleStore.isVisible()) {
                visibleStores.add(singleStore);
            }
        }

        // The fixed seed gives the same order each time for the same input list, so "random" means
        // a stable shuffle.
        Collections.shuffle(visibleStores, new Random(3));
        insertAds(visibleStores);
        // A new adapter is needed because visibleStores now refers to a different list; the click
        // listener is attached after construction.
        adapter = new StoreAdapter(activity, visibleStores, nativeAds);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = new StoreListener(this, 2);
        categoryText.setText(R.string.featured);

        // Both an empty download and one with no visible stores post the same message after 440
        // ms; only a non-empty result hides the info text and the progress bar.
        if (allStores.isEmpty()) {
            String arrayEmpty = getResources().getString(string.array_empty);
            EmptyStoreUpdate delayedRunnable = new EmptyStoreUpdate(this, arrayEmpty);
            DisplayUtils.getHandler().postDelayed(delayedRunnable, 440L);
        } else {
            if (visibleStores.isEmpty()) {
                String arrayEmpty = getResources().getString(string.array_empty);
                EmptyStoreUpdate delayedRunnable = new EmptyStoreUpdate(this, arrayEmpty);
                DisplayUtils.getHandler().postDelayed(delayedRunnable, 440L);
            } else {
                infoText.setVisibility(View.GONE);
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }

        // Clears the category flag because the full featured list is showing again.
        filtered = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, which onResume checks before downloading.
        if (context instanceof MainActivity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is known before onCreateView decides whether to load an ad; a missing
        // preference counts as not ad-free.
        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);
    }

    // Adds an empty store entry that the adapter shows as an ad, with a random id.
    public final void addAdStore(ArrayList<Store> list) {
        int min = 20000001;
        int max = 29999999;
        // nextInt(29999999 - 20000001 + 1) gives 0..9999998, so the id falls in
        // 20000001..29999999.
        int value = new Random().nextInt((max - min) + 1) + min;
        list.add(new Store(null, null, null, null, null,
                null, false, true, true, value));
    }

    // Places the first ad entry after 18 stores and then one every 36 stores;
    // short non-empty lists get a single ad entry at the end.
    public final void insertAds(ArrayList<Store> originalList) {
        ArrayList<Store> modifiedList = new ArrayList<>();
        // counter starts at -1 so that after the increment it equals the index of the current
        // store until the first ad goes in.
        int adInterval = 18, counter = -1;
        boolean adAdded = false;

        for (int i = 0; i < originalList.size(); i++) {
            counter++;

            if (!adAdded) {
                // The first ad goes before index 18, that is after 18 stores, and counter is reset
                // to 0 there.
                if (counter != 0 && counter % adInterval == 0) {
                    addAdStore(modifiedList);
                    adAdded = true;
                    counter = 0;
                }
            } else {
                // counter is not reset after this branch, so later ads come every 36 stores: with
                // 60 stores ads go before indexes 18 and 54, giving 62 entries.
                if (counter != 0 && counter % (adInterval * 2) == 0) {
                    addAdStore(modifiedList);
                }
            }

            modifiedList.add(originalList.get(i));
        }

        // The list is refilled in place, so callers keep their own reference and see the padded
        // result.
        originalList.clear();
        originalList.addAll(modifiedList);

        // A list of exactly 18 stores gets no ad at all: the loop never reaches counter 18, and 18
        // is not below adInterval.
        if (!originalList.isEmpty() && originalList.size() < adInterval) {
            addAdStore(originalList);
        }
    }

}
