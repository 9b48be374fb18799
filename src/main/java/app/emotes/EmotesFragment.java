/*
 * Loads the emote list and shows it in a six-span grid. onCreateView builds the view, the request
 * queue and the listeners once per instance, and starts the native ad load unless the user chose
 * ad-free. onResume sends the list request once and re-binds a cell flagged through changedIndex.
 * showEmotes puts ad placeholders into emotes and swaps in a new adapter that shares nativeAds.
 * activity is set in onAttach for a MainActivity host and cleared in onDetach, and onDestroy stops
 * the request queue.
 */
package app.emotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;


import adapters.EmotesAdapter;
import app.cosmetics.FocusChangeListener;
import app.download.DispatchAdapter;
import app.util.PrefsHelper;
import app.util.UiHelper;

import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Emotes;

import helpers.DisplayUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import nativead.NativeAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * Main tab: every emote in a six-column grid with native ad cells mixed in, name search, a
 * scroll-to-top button and a random pick.
 */
public class EmotesFragment extends Fragment {

    /**
     * Created in onCreateView from activity, fed once in onResume and stopped in onDestroy.
     */
    public RequestQueue requestQueue;
    public TextView infoText;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * Replaced by showEmotes; the first instance, built in onCreateView, wraps the list emotes
     * held at that time.
     */
    public EmotesAdapter adapter;
    public View rootView;
    public SearchView searchView;
    /**
     * Six spans per row; EmotesSpanSizeLookup decides how many spans each cell takes.
     */
    public GridLayoutManager layoutManager;
    /**
     * Filled by the EmotesCallback given to the review request; no other code here reads it.
     */
    public ReviewInfo reviewInfo;

    /**
     * Every emote, with ad placeholders once showEmotes has run.
     */
    public ArrayList<Emotes> emotes = new ArrayList<>();
    /**
     * Loaded native ads. The list is final and handed to every adapter built, so loaded ads
     * outlive each adapter replacement in showEmotes.
     */
    public final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Read once in onCreate, so a later change of the preference applies only to a new fragment
     * instance.
     */
    public boolean adFree = false;
    /**
     * Set while the search box is in use (FocusChangeListener); EmoteSearchListener ignores
     * queries while it is false.
     */
    public boolean searchActive = false;
    /**
     * Set once the emotes request has been sent, so onResume sends it only once.
     */
    public boolean emotesRequested = false;

    /**
     * Position of the last clicked cell; onResume re-binds it so its cloud icon follows a
     * download made meanwhile.
     */
    public int changedIndex;
    public boolean itemChangePending = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so all setup below runs only on the first call for
        // this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_emotes, container, false);

            // activity must already be set by onAttach, because the queue, grid, adapter and font
            // are all built from it.
            requestQueue = Volley.newRequestQueue(activity);
            infoText = rootView.findViewById(R.id.infoText);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            searchView = rootView.findViewById(R.id.searchView);

            // Ads are requested once per fragment instance; the EmotesCallback built with 0 is the
            // loaded-ad listener.
            if (!adFree) {
                UiHelper.loadNativeAds(activity, getString(R.string.store_native_ad), new EmotesCallback(this, 0),
                        new NoOpCallback(this));
            }

            layoutManager = new GridLayoutManager(activity, 6);
            layoutManager.setSpanSizeLookup(new EmotesSpanSizeLookup(this));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);
            // This first adapter shows the list as it is now, usually empty. onResume then points
            // emotes at a new list, and showEmotes builds the adapter that shows it.
            adapter = new EmotesAdapter(activity, emotes, nativeAds);
            recyclerView.setAdapter(adapter);

            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
            Typeface typeface = ResourcesCompat.getFont(activity, R.font.leaguespartan);
            final TextView searchText = searchView.findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setTypeface(typeface);
                searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
            }
            searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener(this));
            searchView.setOnQueryTextListener(new EmoteSearchListener(this));

            // One runnable instance is shared, so the scroll listener's removeCallbacks cancels
            // exactly what it posted.
            final Runnable hideScrollTop = () -> rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
            recyclerView.addOnScrollListener(new EmotesScrollListener(this, hideScrollTop));

            // The second argument picks the action: 0 for the scroll-to-top button, 1 for the
            // random button.
            rootView.findViewById(R.id.smoothScrollTop).setOnClickListener(new EmoteClickListener(this, 0));
            rootView.findViewById(R.id.random).setOnClickListener(new EmoteClickListener(this, 1));

            // The review info is only stored (EmotesCallback); no review flow is launched.
            ReviewManagerFactory.create(activity).requestReviewFlow().addOnCompleteListener(new EmotesCallback(this, 3));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity is set only when attached to MainActivity and cleared in onDetach.
        // emotesRequested limits the download to one request per fragment instance.
        if (activity != null && isAdded() && !emotesRequested) {
            // Cleared before the request so the response fills a fresh list.
            emotes = new ArrayList<>();
            String url = "https://cosmetics.example/Database/JSON%20Files/emotes.json";

            // A GET without a request body; responses go to the EmotesCallback built with 1 and
            // errors go to the DispatchAdapter.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    url, null, new EmotesCallback(this, 1),
                    new DispatchAdapter(this)
            );

            requestQueue.add(jsonObjectRequest);
            // Set as soon as the request is queued, not on its result, so a failed request is not
            // resent by later resumes.
            emotesRequested = true;
        }

        if (itemChangePending) {
            // Cleared first, so one pending change is handled by one resume only.
            itemChangePending = false;
            // The bound check skips a stale position; for example, changedIndex 40 against an
            // adapter of 25 rows does nothing.
            if (adapter != null && changedIndex < adapter.getItemCount()) {
                adapter.notifyItemChanged(changedIndex);
            }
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
        // Late request and ad callbacks check activity and skip their UI work.
        activity = null;
    }

    /**
     * Shows emotes in a fresh adapter, after putting the ad placeholders into the list itself.
     * Emotes keep the server order.
     */
    public final void showEmotes() {
        // The placeholders are added to emotes itself, so each list should pass through here once;
        // a second pass would add another set.
        insertAdPlaceholders(emotes);

        // Every new adapter gets the same nativeAds list, so ads loaded before or after this call
        // are all available to it.
        adapter = new EmotesAdapter(activity, emotes, nativeAds);
        // Stable ids are set before setAdapter, since changing them after the RecyclerView has
        // registered as observer throws.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = new EmotesCallback(this, 2);

        // An empty list shows the empty-list text after 440 ms; otherwise the info text and the
        // progress bar go at once.
        if (emotes.isEmpty()) {
            DisplayUtils.getMainHandler().postDelayed(() -> {
                infoText.setText(R.string.array_empty);
                infoText.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }, 440L);
        } else {
            infoText.setVisibility(View.GONE);
            rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    // Adds an empty emote entry that the adapter shows as an ad, with a random id from 20000001
    // to 29999999.
    public final void addAdPlaceholder(ArrayList<Emotes> list) {
        // nextInt(9999999) gives 0 to 9999998, so adding 20000001 yields 20000001 to 29999999.
        int value = new Random().nextInt(9999999) + 20000001;
        // Only the last two arguments are set, the flag true and the random id; the rest are null.
        list.add(new Emotes(null, null, null, null, null, null, null, null, true, value));
    }

    /**
     * Places the first ad entry after 18 emotes and then one every 36 emotes (whole rows of the
     * six-column grid); short non-empty lists get a single ad entry at the end. The list is
     * changed in place.
     */
    public final void insertAdPlaceholders(ArrayList<Emotes> list) {
        ArrayList<Emotes> modifiedList = new ArrayList<>();
        // counter starts at -1 so the first item counts as 0 and never triggers an ad.
        int interval = 18, counter = -1;
        boolean adAdded = false;

        for (int i = 0; i < list.size(); i++) {
            counter++;

            if (!adAdded) {
                // Example: with 60 emotes, the first ad goes before index 18 and counter restarts
                // at 0. At index 54 counter reaches 36 and a second ad goes in, giving 62 entries.
                if (counter != 0 && counter % interval == 0) {
                    addAdPlaceholder(modifiedList);
                    adAdded = true;
                    counter = 0;
                }
            } else if (counter != 0 && counter % (interval * 2) == 0) {
                addAdPlaceholder(modifiedList);
            }

            modifiedList.add(list.get(i));
        }

        list.clear();
        list.addAll(modifiedList);

        // Example: a list of 7 emotes gets no inner ad, so one placeholder is appended, giving 8;
        // an empty list stays empty.
        if (!list.isEmpty() && list.size() < interval) {
            addAdPlaceholder(list);
        }
    }

    /**
     * Opens cls for emotes.get(i) with the same extras as EmotesAdapter.startEmoteActivity. It
     * indexes the full list, not the adapter's possibly filtered one.
     */
    public final void openDetails(Class<?> cls, int i) {
        Emotes emote = emotes.get(i);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("available", emote.getAvailable());
        intent.putExtra("image", emote.getImage());
        intent.putExtra("name", emote.getName());
        intent.putExtra("rarity", emote.getRarity());
        intent.putExtra("storage", emote.getStorage());
        intent.putExtra("videoHQ", emote.getVideoHQ());
        intent.putExtra("videoLQ", emote.getVideoLQ());
        intent.putExtra("videoMQ", emote.getVideoMQ());
        startActivity(intent);
    }

}
