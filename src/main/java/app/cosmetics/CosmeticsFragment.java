package app.cosmetics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;


import adapters.CosmeticsAdapter;
import app.clicklisteners.ToolbarClickListener;
import app.util.PrefsHelper;
import app.util.UiHelper;

import games.moisoni.evfp.CosmeticsActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Cosmetics;
import games.moisoni.evfp.ui.OutlineText;

import helpers.DisplayUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import nativead.NativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * One cosmetics category (the "name" argument) from a remote JSON file, with native ad
 * placeholders mixed in, search filtering and a saved sort order. Shown by CosmeticsActivity,
 * which passes the arguments "name", "jsonArrayKey" and "jsonObjectKey".
 */
public class CosmeticsFragment extends Fragment {
    public boolean adFree = false;
    public boolean reverseOrder = false;
    public boolean searchActive = false;
    public boolean dataRequested = false;
    public View rootView;
    public TextView reverseArrayText;
    public TextView infoText;
    public OutlineText cosmeticText;
    public RecyclerView recyclerView;
    public Activity activity;
    public CosmeticsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RequestQueue requestQueue;
    public ImageView reverseArrayImage;
    public SearchView searchView;

    /**
     * The list on screen, with its ad placeholders; search results are handed to the adapter
     * without replacing it.
     */
    public ArrayList<Cosmetics> cosmetics = new ArrayList<>();
    /**
     * Handed to every adapter built, so loaded ads outlive each adapter replacement.
     */
    public final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * The category, also the JSON file name and the key of its entries.
     */
    public String name;
    /**
     * Kept from the arguments; nothing reads it.
     */
    public String jsonArrayKey;
    /**
     * Preferences key of the cached entries, read when the request fails.
     */
    public String jsonObjectKey;
    /**
     * Preferences key of the saved sort order.
     */
    public String reverseArrayKey;
    /**
     * The "available" text of the first item in server order. The reverse button reads the order
     * from it: a list starting with it is ascending.
     */
    public String firstAvailable = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity is set only for a CosmeticsActivity and cleared in onDetach. The callbacks
        // check it before touching views.
        if (context instanceof CosmeticsActivity)
            activity = (CosmeticsActivity) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            name = arguments.getString("name");
            jsonArrayKey = arguments.getString("jsonArrayKey");
            jsonObjectKey = arguments.getString("jsonObjectKey");
        }
        reverseArrayKey = name + "ReverseArray";
        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and returned again on later calls, so listeners and the ad load
        // run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_nameplates, container, false);
            requestQueue = Volley.newRequestQueue(activity);
            reverseArrayImage = rootView.findViewById(R.id.reverseArrayImage);
            cosmeticText = rootView.findViewById(R.id.cosmeticText);
            infoText = rootView.findViewById(R.id.infoText);
            reverseArrayText = rootView.findViewById(R.id.reverseArrayText);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            searchView = rootView.findViewById(R.id.searchView);

            if (!adFree) {
                UiHelper.loadNativeAds(activity, getString(R.string.cosmetics_native_ad), new CosmeticsCallbacks(this),
                        new AdListenerAdapter(this));
            }

            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);

            // The first adapter uses the initial empty list. showCosmetics replaces it when data
            // arrives.
            adapter = new CosmeticsAdapter(activity, cosmetics, nativeAds);
            recyclerView.setAdapter(adapter);

            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

            final Typeface searchTypeface = ResourcesCompat.getFont(activity, R.font.leaguespartan);
            final TextView searchText = searchView.findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setTypeface(searchTypeface);
                searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
            }

            final CosmeticsCallbacks searchCallbacks = new CosmeticsCallbacks(this);
            searchView.setOnQueryTextFocusChangeListener(searchCallbacks);
            searchView.setOnQueryTextListener(searchCallbacks);

            // The saved order is read before data arrives, so showCosmetics can reverse the fresh
            // list to match.
            reverseOrder = PrefsHelper.getBoolean(reverseArrayKey, false);
            reverseArrayText.setText(reverseOrder ? R.string.sorted_descending : R.string.sorted_ascending);

            reverseArrayImage.setOnClickListener(new ToolbarClickListener(this));

            // One runnable instance is shared, so the scroll listener's removeCallbacks cancels
            // exactly what it posted.
            final Runnable hideScrollTop = () -> rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Hidden 1.5 s after scrolling stops, while the list can still scroll down.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1))
                        DisplayUtils.getMainHandler().postDelayed(hideScrollTop, 1500);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (layoutManager.findFirstVisibleItemPosition() > 3) {
                        rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.VISIBLE);
                        DisplayUtils.getMainHandler().removeCallbacks(hideScrollTop);
                    }
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        rootView.findViewById(R.id.smoothScrollTop).setVisibility(View.INVISIBLE);
                        DisplayUtils.getMainHandler().removeCallbacks(hideScrollTop);
                    }
                }
            });

            rootView.findViewById(R.id.smoothScrollTop).setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));
            rootView.findViewById(R.id.ic_back).setOnClickListener(v -> {
                if (activity != null) activity.finish();
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent once; dataRequested is set right after queueing.
        if (activity != null && isAdded() && !dataRequested) {
            cosmetics = new ArrayList<>();

            final CosmeticsCallbacks requestCallbacks = new CosmeticsCallbacks(this);
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    "https://cosmetics.example/Database/JSON%20Files/" + name + ".json",
                    null, requestCallbacks, requestCallbacks);

            requestQueue.add(jsonObjectRequest);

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
        // Clearing activity makes late request and ad callbacks skip their UI work.
        activity = null;
    }

    // Appends an ad placeholder item with a random id from 20000001 to 29999999
    public final void addAdPlaceholder(ArrayList<Cosmetics> list) {
        final int adPlaceholderId = new Random().nextInt(9999999) + 20000001;
        list.add(new Cosmetics(null, null, null, null, null, null, null, false, true, adPlaceholderId));
    }

    /**
     * Inserts a placeholder before the 11th item, then before every 20th item after that; lists of
     * 1 to 9 items get one trailing placeholder. The list is changed in place.
     */
    public final void insertAdPlaceholders(ArrayList<Cosmetics> list) {
        ArrayList<Cosmetics> copy = new ArrayList<>();
        int counter = -1;
        boolean isFirstAd = true;

        for (int i = 0; i < list.size(); i++) {
            counter++;
            if (isFirstAd) {
                if (counter != 0 && counter % 10 == 0) {
                    addAdPlaceholder(copy);
                    isFirstAd = false;
                    counter = 0;
                }
            } else if (counter != 0 && counter % 20 == 0) addAdPlaceholder(copy);
            copy.add(list.get(i));
        }

        list.clear();
        list.addAll(copy);

        if (!list.isEmpty() && list.size() < 10) addAdPlaceholder(list);
    }

    /**
     * Shows cosmetics (as the server sent it) in a fresh adapter, in the saved order
     * and with ad placeholders.
     */
    public final void showCosmetics() {
        // The first item in server order marks the ascending order for the reverse button.
        if (!cosmetics.isEmpty() && cosmetics.get(0).getAvailable() != null) {
            firstAvailable = cosmetics.get(0).getAvailable();
        }

        // Reversing happens before insertion, so placeholders keep their positions counted from
        // the top.
        if (reverseOrder) {
            Collections.reverse(cosmetics);
        }

        insertAdPlaceholders(cosmetics);

        adapter = new CosmeticsAdapter(activity, cosmetics, nativeAds);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = new CosmeticsCallbacks(this);

        // No title resource exists per category, so the name is shown capitalised.
        if (name != null && !name.isEmpty()) {
            cosmeticText.setText(name.substring(0, 1).toUpperCase() + name.substring(1));
        }

        if (cosmetics.isEmpty()) {
            // Shows the empty-list text after a short delay
            DisplayUtils.getMainHandler().postDelayed(() -> {
                infoText.setText(R.string.array_empty);
                infoText.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.progressBarRecycler).setVisibility(View.GONE);
            }, 440);
        } else {
            infoText.setVisibility(View.GONE);
            rootView.findViewById(R.id.progressBarRecycler).setVisibility(View.GONE);
        }
    }

}
