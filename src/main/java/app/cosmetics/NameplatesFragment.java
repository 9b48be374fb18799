/*
 * Shows the nameplates list in a RecyclerView with native ads mixed in, along with a search box, a
 * sort-direction toggle and a scroll-to-top button. onCreateView builds the views once and keeps
 * rootView. Unless the user chose ad-free, it starts a native ad load whose callbacks append ads
 * to nativeAds. onResume sends the list request once per instance, guarded by dataRequested.
 * showNameplates(), called from the request callbacks, reverses the list if needed, inserts ad
 * placeholder rows and swaps in a new adapter.
 */
package app.cosmetics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import games.moisoni.evfp.CosmeticsActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Nameplates;
import games.moisoni.evfp.ui.OutlineText;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import adapters.NameplatesAdapter;
import app.clicklisteners.ActivityClickListener;
import app.download.DispatchAdapter;
import app.util.PrefsHelper;

public class NameplatesFragment extends Fragment {
    /**
     * Read from preferences in onCreate; when true, onCreateView skips the whole ad load.
     */
    public boolean adFree;
    /**
     * Loaded from "nameplatesReverseArray" in onCreateView; when true, showNameplates() reverses
     * the list before inserting placeholders.
     */
    public boolean reversed;
    public View rootView;
    /**
     * Written by FocusChangeListener when the search box gains or loses focus.
     */
    public boolean searchActive;
    /**
     * Set once the list request is queued, and again on error; nothing here sets it back to false,
     * so onResume() sends at most one request per instance.
     */
    public boolean dataRequested;
    public TextView sortLabel;
    public TextView infoText;
    public OutlineText cosmeticTitle;
    public RecyclerView recyclerView;
    /**
     * Set in onAttach only for a CosmeticsActivity and cleared in onDetach; callbacks check it
     * before touching views.
     */
    public Activity activity;
    public NameplatesAdapter adapter;
    public LinearLayoutManager layoutManager;
    public com.android.volley.RequestQueue requestQueue;
    /**
     * Replaced with a new list before each request and on cache fallback; showNameplates() then
     * changes it in place by reversing it and adding placeholders.
     */
    public ArrayList<Nameplates> nameplates = new ArrayList<>();
    /**
     * Final, so every adapter gets this same list object, and ads loaded after an adapter is made
     * land in the list it already holds.
     */
    public final ArrayList<nativead.NativeAd> nativeAds = new ArrayList<>();
    public ImageView reverseButton;
    public SearchView searchView;

    public NameplatesFragment() {
        adFree = false;
        searchActive = false;
        reversed = false;
        dataRequested = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity is set only for a CosmeticsActivity and cleared in onDetach(). The callbacks check it
        // before touching views.
        if (context instanceof CosmeticsActivity)
            activity = (CosmeticsActivity) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This is read here because onCreateView decides from adFree whether to load ads at all.
        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is recreated, so the setup, ad load and listeners run
        // only the first time; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_nameplates, container, false);
            // The queue uses the activity as its context; onDestroy() stops it.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
            reverseButton = rootView.findViewById(R.id.reverseArrayImage);
            cosmeticTitle = rootView.findViewById(R.id.cosmeticText);
            infoText = rootView.findViewById(R.id.infoText);
            sortLabel = rootView.findViewById(R.id.reverseArrayText);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            searchView = rootView.findViewById(R.id.searchView);

            if (!adFree) {
                // Native ad implementation
                final Activity context = activity;
                final String adUnitId = getString(R.string.cosmetics_native_ad);

                // Throws NullPointerException when the fragment is not attached to a
                // CosmeticsActivity, since activity is then null.
                com.google.android.gms.common.internal.Preconditions.checkNotNull(context, "context cannot be null");

                final AdServiceProvider clientFactory = AdsSdk.instance.serviceProvider;
                final AdRequestOptions adapterCreator = new AdRequestOptions();
                // The result is cast to UnifiedAdHolder; any other type throws ClassCastException
                // here.
                final UnifiedAdHolder adLoaderBuilder = (UnifiedAdHolder) new AdLoaderBuilder(clientFactory, context, adUnitId, adapterCreator).resolve(context, false);
                final NameplatesCallbacks adCallbacks = new NameplatesCallbacks(this, 1);

                try {
                    // Each listener registration is caught on its own, so a failure only logs and
                    // setup goes ahead without that listener.
                    adLoaderBuilder.addNativeAdListener(new NativeAdListener(adCallbacks));
                } catch (RemoteException e) {
                    Logger.warn("Failed to add google native ad listener", e);
                }

                final AdListenerAdapter adListener = new AdListenerAdapter(this);

                try {
                    adLoaderBuilder.setAdListener(new AdListenerWrapper(adListener));
                } catch (RemoteException e) {
                    Logger.warn("Failed to set AdListener.", e);
                }

                loader.AdLoader adLoader;

                try {
                    adLoader = new loader.AdLoader(context, adLoaderBuilder.build(), AdConfig.INSTANCE);
                } catch (RemoteException e) {
                    Logger.error("Failed to build AdLoader.", e);
                    // If building fails, a placeholder loader wrapping an EmptyAd is used, so the
                    // loadAd call below still has a target.
                    EmptyAd fallbackDelegate = new EmptyAd();
                    adLoader = new loader.AdLoader(context, new PlaceholderAdLoader(fallbackDelegate), AdConfig.INSTANCE);
                }

                final AdRequestBuilder requestBuilder = new AdRequestBuilder();

                requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");

                final AdRequest adRequest = new AdRequest(requestBuilder);

                try {
                    // The request is converted with the loader's own converter and context; a
                    // RemoteException only logs.
                    adLoader.service.loadAd(adLoader.requestConverter.convert(adLoader.context, adRequest));
                } catch (RemoteException e) {
                    Logger.error("Failed to load ad.", e);
                }
            }

            layoutManager = new LinearLayoutManager(activity);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            // Keeps up to 10 off-screen item views cached instead of rebinding them.
            recyclerView.setItemViewCacheSize(10);

            // First adapter, over the still-empty list and no click listener; showNameplates()
            // replaces it once data arrives.
            adapter = new NameplatesAdapter(activity, nameplates, nativeAds);

            recyclerView.setAdapter(adapter);

            me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView, me.everything.android.ui.overscroll.OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

            final Typeface searchTypeface = androidx.core.content.res.ResourcesCompat.getFont(activity, R.font.leaguespartan);
            // search_src_text is the SearchView's inner text field; the null check skips styling
            // when it is not found.
            final TextView typefaceChanger = searchView.findViewById(R.id.search_src_text);

            if (typefaceChanger != null) {
                typefaceChanger.setTypeface(searchTypeface);
                typefaceChanger.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
            }

            searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener(this));
            searchView.setOnQueryTextListener(new NameplatesSearchListener(this));

            // The saved sort direction is read once here, so the label shows it before any data
            // has loaded.
            reversed = PrefsHelper.getBoolean("nameplatesReverseArray", false);

            if (!reversed)
                sortLabel.setText(R.string.sorted_ascending);
            else
                sortLabel.setText(R.string.sorted_descending);

            // Reverses the array of cosmetics displayed in recycler view
            reverseButton.setOnClickListener(new NameplatesClickListener(this, 1));

            ui.ViewUtils.addClickEffect(reverseButton);

            // Action 0 hides the scroll-to-top button; the scroll listener posts it after
            // scrolling stops.
            final Runnable scrollTask = new DelayedViewUpdate(this, 0);

            // Recyclerview on scroll listener
            recyclerView.addOnScrollListener(new ScrollVisibilityListener(this, scrollTask));

            rootView.findViewById(R.id.smoothScrollTop).setOnClickListener(new NameplatesClickListener(this, 0));
            rootView.findViewById(R.id.ic_back).setOnClickListener(new ActivityClickListener(this));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs an attached activity and no earlier request. A fresh empty list is set first, so
        // the cache fallback and the empty branch start from nothing.
        if (activity != null && isAdded() && !dataRequested) {
            nameplates = new ArrayList<>();

            final com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(
                    com.android.volley.Request.Method.GET, "https://cosmetics.example/Database/JSON%20Files/nameplates.json",
                    null, new DispatchAdapter(this), new NameplatesCallbacks(this, 0)
            );

            requestQueue.add(jsonObjectRequest);

            // Set right after queuing and before any response, so pausing and resuming quickly
            // does not send a second request.
            dataRequested = true;
        }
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
        // Cleared so late callbacks see null and skip their UI work.
        activity = null;
    }

    // Appends an ad placeholder item with a random id
    public final void addAdPlaceholder(ArrayList<Nameplates> filteredArray) {
        final Random random = new Random();
        // nextInt(9999999) gives 0 to 9999998, so ids fall in 20000001 to 29999999.
        final int adPlaceholderId = random.nextInt(9999999) + 20000001;

        // A placeholder has null for its first six fields, so code reading list entries must not
        // assume they are set.
        filteredArray.add(new Nameplates(
                null, null, null, null, null,
                null, false, true, 0, adPlaceholderId
        ));
    }

    /**
     * Builds a copy with a placeholder before index 10, then before every 20th item after it
     * (indexes 10, 30, 50, ...), and refills the list from the copy. For example, 25 items give 26
     * entries with one placeholder, and 31 items give placeholders before items 10 and 30, 33
     * entries in all.
     */
    public final void insertAdPlaceholders(ArrayList<Nameplates> filteredArray) {
        ArrayList<Nameplates> copy = new ArrayList<>();
        int counter = -1;
        boolean isFirstAd = true;

        for (int i = 0; i < filteredArray.size(); i++) {
            counter++;
            if (isFirstAd) {
                // Until the first ad, counter equals i. After it, counter restarts at 0 at item
                // 10, so it reaches 20 again at item 30.
                if (counter != 0 && counter % 10 == 0) {
                    addAdPlaceholder(copy);
                    isFirstAd = false;
                    counter = 0;
                }
            } else if (counter != 0 && counter % 20 == 0) addAdPlaceholder(copy);
            copy.add(filteredArray.get(i));
        }

        // The list is cleared and refilled rather than reassigned, so callers holding it, such as
        // fragment.nameplates, see the result.
        filteredArray.clear();
        filteredArray.addAll(copy);

        // The loop places nothing before item 10, so a list of 1 to 9 entries gets one placeholder
        // at its end; 4 items become 5 entries. An empty list stays empty, so the empty branch
        // still runs.
        if (!filteredArray.isEmpty() && filteredArray.size() < 10) addAdPlaceholder(filteredArray);
    }

    public final void showNameplates() {
        // Reversing before insertion keeps placeholder positions the same in both sort directions.
        if (reversed) {
            Collections.reverse(nameplates);
        }

        // Inserts ad placeholders between the items
        insertAdPlaceholders(nameplates);

        // A new adapter each time, over the same nameplates and nativeAds lists.
        adapter = new NameplatesAdapter(activity, nameplates, nativeAds);
        // Set before setAdapter(); RecyclerView throws IllegalStateException if this changes once
        // observers are registered.
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);
        // Only adapters made here get the click listener.
        adapter.itemClickListener = new NameplatesCallbacks(this, 2);
        cosmeticTitle.setText(getString(R.string.nameplates));

        // True only when the list was empty before insertion, since any other list gets at least
        // one placeholder.
        if (nameplates.isEmpty()) {
            final DelayedViewUpdate delayedViewUpdate = new DelayedViewUpdate(this, 1);

            // Shows the empty-list text after a short delay
            helpers.DisplayUtils.getMainHandler().postDelayed(delayedViewUpdate, 440);
        } else {
            // With data present, the loading indicators are hidden at once instead of after a
            // delay.
            rootView.findViewById(R.id.infoText).setVisibility(View.GONE);
            rootView.findViewById(R.id.progressBarRecycler).setVisibility(View.GONE);
        }
    }

}
