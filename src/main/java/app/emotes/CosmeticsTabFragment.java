/*
 * Builds the cosmetics hub screen once per fragment instance. onCreateView inflates the layout,
 * fills and shuffles a six-item promo list for a horizontal snapping RecyclerView, and registers
 * this fragment as click listener on fifteen category tiles. onAttach and onDetach keep the
 * activity field, which the list setup and the intents use as their context. A tile tap goes
 * through onClick, which turns the tile's view id into a category string and starts
 * CosmeticsActivity with it. Taps on the promo items go to a DispatchAdapter, not to onClick.
 */
package app.emotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import adapters.QurekaAdapter;
import app.download.DispatchAdapter;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import scrollview.NestedScrollViewAdapter;

import games.moisoni.evfp.CosmeticsActivity;
import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Qureka;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Cosmetics screen with a shuffled horizontal list of Qureka items and fifteen category tiles.
 * Each tile opens CosmeticsActivity with a "cosmetic" extra.
 */
public class CosmeticsTabFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled only on the first onCreateView, because later calls reuse rootView.
     */
    public final ArrayList<Qureka> items = new ArrayList<>();
    // initializing the views
    public View rootView;
    /**
     * Shows items in a horizontal, snapping row; it is set up once in onCreateView.
     */
    public RecyclerView recyclerView;
    /**
     * Fifteen category tiles. Every one has this fragment as click listener, and onClick tells
     * them apart by view id.
     */
    public RelativeLayout weaponsLayout, outfitsLayout, backpacksLayout, helmetsLayout, ranksLayout,
            parachutesLayout, hairstylesLayout, makeupsLayout, facesLayout, charmsLayout, emblemsLayout,
            posesLayout, mapsLayout, vehiclesLayout, nameplatesLayout;
    /**
     * Set only by onAttach when the host is MainActivity and cleared by onDetach; used as context
     * for the layout manager, the adapter and the category intents.
     */
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initiate the root view
        if (rootView == null) {
            // Inflated once and cached in rootView. Later onCreateView calls return the same view,
            // so all setup below runs once per fragment instance.
            rootView = inflater.inflate(R.layout.fragment_cosmetics, container, false);
            // No options menu is contributed while this tab is shown.
            setHasOptionsMenu(false);

            // The decorator is not stored: building it is what attaches the bounce effect to the
            // scroll view.
            NestedScrollView view = rootView.findViewById(R.id.nested_scroll_view);
            // attaches the scroll effect to the nested scroll view
            new VerticalOverScrollBounceEffectDecorator(new NestedScrollViewAdapter(view));
            // initializing recycler view
            recyclerView = rootView.findViewById(R.id.recycler_view);

            // initializing the category layouts
            outfitsLayout = rootView.findViewById(R.id.outfits);
            // Each id must exist in fragment_cosmetics; a missing one leaves its field null, and
            // the setOnClickListener calls further down would throw.
            weaponsLayout = rootView.findViewById(R.id.weapons);
            backpacksLayout = rootView.findViewById(R.id.backpacks);
            helmetsLayout = rootView.findViewById(R.id.helmets);
            ranksLayout = rootView.findViewById(R.id.ranks);
            parachutesLayout = rootView.findViewById(R.id.parachutes);
            hairstylesLayout = rootView.findViewById(R.id.hairstyles);
            makeupsLayout = rootView.findViewById(R.id.makeups);
            facesLayout = rootView.findViewById(R.id.faces);
            charmsLayout = rootView.findViewById(R.id.charms);
            emblemsLayout = rootView.findViewById(R.id.emblems);
            posesLayout = rootView.findViewById(R.id.poses);
            mapsLayout = rootView.findViewById(R.id.maps);
            vehiclesLayout = rootView.findViewById(R.id.vehicles);
            nameplatesLayout = rootView.findViewById(R.id.nameplates);

            // initializing the qureka data
            int[] qurekaImages = new int[]{R.drawable.qureka_gk_quiz,
                    R.drawable.qureka_tech_skills,
                    R.drawable.qureka_ipl_quiz,
                    R.drawable.qureka_history_quiz,
                    R.drawable.qureka_quizzes,
                    R.drawable.qureka_cricket_quiz};

            // Parallel to qurekaImages, qurekaTitles and qurekaDescription: entry i of each array
            // makes up one item. All four arrays must keep six entries in the same order.
            int[] qurekaIds = new int[]{30000001,
                    30000002,
                    30000003,
                    30000004,
                    30000005,
                    30000006};

            String[] qurekaTitles = new String[]{"Play Qureka GK Quiz to win now",
                    "Tech Quiz for 15,000 coins open",
                    "Play IPL contest!",
                    "Play History Quiz & win coins",
                    "Play Quizzes & win coins daily",
                    "Play Cricket contest!"};

            String[] qurekaDescription = new String[]{"Pool prize is 50,000 coins",
                    "Test your tech skills & win now",
                    "Prize Pool: 50,000 coins. No install required",
                    "Come play and win coins now",
                    "Innings for 50,000 coins",
                    "Play quiz & win up to 50,000 coins"};

            // adding all qureka items
            int dummyInt = 0;
            // The bound 5 covers indices 0 to 5, one per array entry, and must be raised if
            // entries are added. dummyInt always equals i, so both index the same entry.
            for (int i = 0; i <= 5; i++) {
                String description = qurekaDescription[i];
                // Builds a URI string that points at the bundled drawable through the app's
                // package name and resource id.
                String imageUrl = "android.resource://" + inflater.getContext().getPackageName() + "/" + qurekaImages[dummyInt];
                // Constructor arguments are image URI, title, description and id, in that order.
                Qureka qurekaItem = new Qureka(imageUrl,
                        qurekaTitles[dummyInt],
                        description,
                        qurekaIds[dummyInt]);
                // items is final and only added to here, so after this loop it holds exactly six
                // entries.
                items.add(qurekaItem);

                // increment the dummy int so, it
                // picks the right id and labels
                dummyInt++;
            }
            // Shuffled once, so the order stays fixed while this view lives and can differ between
            // fragment instances.
            Collections.shuffle(items);

            // set layout manager to position the items
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            // Horizontal and not reversed, so the first shuffled item sits at the start of the
            // row.
            recyclerView.setLayoutManager(layoutManager);

            // the size of the recycler view is fixed
            recyclerView.setHasFixedSize(true);

            // caching the qureka item views
            recyclerView.setItemViewCacheSize(2);

            // snaps the items into place while scrolling
            new LinearSnapHelper().attachToRecyclerView(recyclerView);

            // setting up our adapter
            QurekaAdapter adapter = new QurekaAdapter(activity, items);
            // With stable ids, RecyclerView keeps item views across data changes. The adapter must
            // return a distinct id for each item.
            adapter.setHasStableIds(true);
            // setHasStableIds must come before setAdapter: once the RecyclerView has registered as
            // observer, changing stable ids throws IllegalStateException.
            recyclerView.setAdapter(adapter);

            // handles clicks on the qureka items
            adapter.itemClickListener = new DispatchAdapter(this);

            // adds the scroll effect to the recycler view
            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

            // assign conditional listeners
            outfitsLayout.setOnClickListener(this);
            // Every tile uses this one listener, so adding a tile needs both a setOnClickListener
            // call here and a branch in onClick.
            weaponsLayout.setOnClickListener(this);
            backpacksLayout.setOnClickListener(this);
            helmetsLayout.setOnClickListener(this);
            ranksLayout.setOnClickListener(this);
            parachutesLayout.setOnClickListener(this);
            hairstylesLayout.setOnClickListener(this);
            makeupsLayout.setOnClickListener(this);
            facesLayout.setOnClickListener(this);
            charmsLayout.setOnClickListener(this);
            emblemsLayout.setOnClickListener(this);
            posesLayout.setOnClickListener(this);
            mapsLayout.setOnClickListener(this);
            vehiclesLayout.setOnClickListener(this);
            nameplatesLayout.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so this fragment does not hold the activity after this
        // callback.
        activity = null;
    }

    /**
     * onAttach runs before onCreateView, so activity is already set, or null for a
     * non-MainActivity host, when the list is built.
     */
    @Override
    public void onAttach(Context context) {
        // Calling super is required; Fragment throws SuperNotCalledException otherwise.
        super.onAttach(context);
        // Only a MainActivity host is stored. With any other host, activity stays null.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    /**
     * Runs for every tile tap; the view passed in is the tapped tile.
     */
    @Override
    public void onClick(View view) {
        // initializing the intent
        Intent cosmeticsIntent = new Intent(activity, CosmeticsActivity.class);

        // Left unassigned on the fallback path, which returns before it is read.
        String category;
        // Each tile id maps to a fixed category string that is sent under the "cosmetic" extra.
        if (view.getId() == R.id.outfits) {
            category = "outfits";
        } else if (view.getId() == R.id.weapons) {
            category = "weapons";
        } else if (view.getId() == R.id.backpacks) {
            category = "backpacks";
        } else if (view.getId() == R.id.helmets) {
            category = "helmets";
        } else if (view.getId() == R.id.ranks) {
            category = "ranks";
        } else if (view.getId() == R.id.parachutes) {
            category = "parachutes";
        } else if (view.getId() == R.id.hairstyles) {
            category = "hairstyles";
        } else if (view.getId() == R.id.makeups) {
            category = "makeups";
        } else if (view.getId() == R.id.faces) {
            category = "faces";
        } else if (view.getId() == R.id.charms) {
            category = "charms";
        } else if (view.getId() == R.id.emblems) {
            category = "emblems";
        } else if (view.getId() == R.id.poses) {
            category = "poses";
        } else if (view.getId() == R.id.maps) {
            category = "maps";
        } else if (view.getId() == R.id.vehicles) {
            category = "vehicles";
        } else if (view.getId() == R.id.nameplates) {
            category = "nameplates";
        } else {
            // start the activity
            startActivity(cosmeticsIntent);
            // The return is needed because category has no value on this path, and Java does not
            // allow reading it below.
            return;
        }
        // send that information along with the intent
        cosmeticsIntent.putExtra("cosmetic", category);

        // start the activity
        startActivity(cosmeticsIntent);
    }
}
