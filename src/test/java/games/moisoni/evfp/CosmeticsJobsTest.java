/*
 * Robolectric tests that drive the cosmetics screens the way a user would: the Cosmetics tab
 * inside MainActivity, CosmeticsActivity with whichever fragment its "cosmetic" extra selects, and
 * DetailsActivity. The helpers build each screen and run the main looper through Host until lists
 * that load in the background have arrived. The tests then tap views and check the Intents that
 * were started, the visible texts, the background drawable resources and the values stored through
 * PrefsHelper. The static flags on CosmeticsActivity are cleared before every test, and every list
 * tap first waits out the rows' tap debounce.
 */
package games.moisoni.evfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import a4.AdView;
import app.clicklisteners.CosmeticsLoadCallback;
import app.cosmetics.CosmeticsFragment;
import app.cosmetics.MapSelectorFragment;
import app.cosmetics.NameplatesCallbacks;
import app.cosmetics.NameplatesFragment;
import app.download.TaskDispatcher;
import app.util.PrefsHelper;
import games.moisoni.evfp.models.Cosmetics;

/** The Cosmetics tab, the category lists, maps, nameplates and the details screen. */
@RunWith(RobolectricTestRunner.class)
public class CosmeticsJobsTest {
    /**
     * View id names of the tiles on the Cosmetics tab. Each name is also the "cosmetic" extra that
     * its tile's click sends, so the first test can check all fifteen the same way.
     */
    private static final String[] TILES = {"outfits", "weapons", "backpacks", "helmets", "ranks", "parachutes",
            "hairstyles", "makeups", "faces", "charms", "emblems", "poses", "maps", "vehicles", "nameplates"};

    /**
     * Set only by cosmeticsTab. Tests read the started Intents from it through shadowOf(main), so
     * it is valid only after cosmeticsTab or openTile has run.
     */
    private MainActivity main;

    @Before
    public void reset() {
        // These fields are static and a row tap sets them to true. Without this reset, a later
        // test would start with the value a previous test left behind.
        CosmeticsActivity.interstitialEnabled = false;
        CosmeticsActivity.overlayVisible = false;
    }

    // ---- helpers ----

    private app.emotes.CosmeticsTabFragment cosmeticsTab() throws Exception {
        // Called before launching, as every helper that opens a screen does, so the screens have
        // their served data in place.
        Host.serve();
        main = (MainActivity) Host.launchLauncher();
        // Tab index 1 is the Cosmetics tab. settle lets its fragment attach before the fragment
        // list is searched.
        main.tabLayout.getTabAt(1).select();
        Host.settle();
        // Finds the tab by its type rather than by a tag, and the first match wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.emotes.CosmeticsTabFragment) return (app.emotes.CosmeticsTabFragment) f;
        }
        // Reached only if the tab fragment never attached, which fails the calling test at once.
        throw new AssertionError("no Cosmetics tab");
    }

    /** Taps the tile and follows the started CosmeticsActivity until its list has arrived. */
    private ActivityController<CosmeticsActivity> openTile(String tile) throws Exception {
        // Each call launches a fresh MainActivity and replaces main, so the next started Intent is
        // read from the activity whose tile was clicked.
        View tab = cosmeticsTab().rootView;
        tab.findViewById(id(tile)).performClick();
        // Robolectric only records the Intent that the click started. open builds the real
        // CosmeticsActivity from that recorded Intent.
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Builds the screen and runs the looper until its list is shown (the progress bar is gone). */
    private static ActivityController<CosmeticsActivity> open(Intent intent) {
        // setup runs the whole launch sequence, from create through resume, so the fragment and
        // its request start here.
        ActivityController<CosmeticsActivity> c = Robolectric.buildActivity(CosmeticsActivity.class, intent).setup();
        Host.settle();
        View progress = c.get().findViewById(R.id.progressBarRecycler);
        // Polls at most 100 times in 100 ms steps of looper time, about 10 s in all. It also stops
        // when the layout has no progress bar (null). If loading never finishes it returns anyway,
        // and the caller's assertions then fail.
        for (int i = 0; i < 100 && progress != null && progress.getVisibility() != View.GONE; i++) Host.idle(100);
        return c;
    }

    /** The list rows and cards ignore taps within 750 ms (wall-clock time) of the last one. */
    private static void pastDebounce() throws InterruptedException {
        // Two clocks are moved. idle advances looper time by 800 ms, and the sleep lets 800 ms of
        // real time pass, so both are beyond the 750 ms window.
        Host.idle(800);
        Thread.sleep(800);
    }

    /**
     * Builds the Intent directly instead of going through a tile, so extras that no tile sends,
     * such as "weapons_outfits" or "hats", can be routed.
     */
    private static ActivityController<CosmeticsActivity> category(String extra) {
        Host.serve();
        return open(new Intent(RuntimeEnvironment.getApplication(), CosmeticsActivity.class).putExtra("cosmetic", extra));
    }

    private static Fragment shown(Activity a) {
        // The fragment currently in fragment_frame. It is null when the activity attached none, as
        // it does for "hats".
        return ((CosmeticsActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    private static int id(String name) {
        // Resolves an id from its name at run time, so the TILES strings must match the layout id
        // names. An unknown name gives 0, findViewById then returns null, and the click throws.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "games.moisoni.evfp");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity a) {
        return Host.visibleTexts(a.getWindow().getDecorView());
    }

    private static int bg(View v) {
        // The resource id the background drawable was inflated from. The tests compare it with the
        // selected and unselected drawables.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static void search(Activity a, String query) {
        SearchView sv = a.findViewById(R.id.searchView);
        sv.findViewById(R.id.search_src_text).requestFocus();
        // Passing false sets the text without submitting it, so the results show filtering as the
        // user types. The idle that follows runs the posted list update.
        sv.setQuery(query, false);
        Host.idle(100);
    }

    /** Taps the list row at the given position. */
    private static Intent tapRow(Activity a, int position) throws InterruptedException {
        pastDebounce();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The position is an adapter position, ad rows included. If the row has not been laid out,
        // the view holder is null and the tap throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static DetailsActivity details(String key, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("key", key);
        // Extras come in name/value pairs, so an odd count throws. Integer values are stored as
        // int so getIntExtra can read them, and every other value is cast to String.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        Host.idle(100);
        return d;
    }

    // ---- one test per job ----

    @Test
    public void cosmeticsTabTilesOpenTheirCategoriesAndQurekaCardsShowAndOpenChrome() throws Exception {
        app.emotes.CosmeticsTabFragment tab = cosmeticsTab();
        // Each click records one Intent, which is popped at once, so every tile is checked against
        // its own Intent.
        for (String tile : TILES) {
            tab.rootView.findViewById(id(tile)).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(CosmeticsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tile, intent.getStringExtra("cosmetic"));
        }
        RecyclerView strip = tab.recyclerView;
        assertEquals(6, strip.getAdapter().getItemCount());
        HashSet<String> headers = new HashSet<>();
        // The six cards must have six different headers, so the HashSet keeps all six.
        for (int i = 0; i < 6; i++) headers.add(tab.items.get(i).getHeader());
        assertEquals(6, headers.size());
        // A LinearSnapHelper installs itself as the fling listener, so this checks that the strip
        // snaps to a card.
        assertTrue(strip.getOnFlingListener() instanceof LinearSnapHelper);
        assertTrue(strip.getChildCount() > 0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertNotNull("card image", ((ImageView) strip.getChildAt(i).findViewById(R.id.quiz_image)).getDrawable());
        }
        // The cards use the same 750 ms debounce as the list rows, so the tap has to wait first.
        pastDebounce();
        strip.getChildAt(0).performClick();
        Intent chrome = shadowOf(main).getNextStartedActivity();
        assertEquals("googlechrome://navigate?url=84.go.promo.example", chrome.getDataString());
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        // FLAG_ACTIVITY_NEW_TASK must be set on the browser Intent.
        assertTrue((chrome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void categoryListLoadsSearchesReversesAndOpensDetails() throws Exception {
        ActivityController<CosmeticsActivity> c = openTile("outfits");
        // The thread count is read after the list has loaded, so the drop of five when the screen
        // is destroyed can be measured against it.
        long threads = Host.volleyThreads();
        Activity a = c.get();
        assertTrue(shown(a) instanceof CosmeticsFragment);
        assertEquals("Outfits", text(a, R.id.cosmeticText));
        assertEquals("Ascending", text(a, R.id.reverseArrayText));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Four rows are three outfits plus the trailing ad row, which reports view type 0 at
        // position 3, the same as the {3, 3} case in the placeholder test.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(3));
        assertTrue(texts(a).containsAll(List.of("Frostline Coat", "Canvas Cargo Pants", "Sprinter Shoes")));
        // The server response is cached in PrefsHelper under outfitsJsonObject, which is what
        // error handling later falls back to.
        assertTrue(PrefsHelper.getString("outfitsJsonObject", null).contains("Frostline Coat"));
        assertTrue(((AdView) ((android.view.ViewGroup) a.findViewById(R.id.ad_view_container)).getChildAt(0))
                .adUnitId.equals(a.getString(R.string.cosmetics_banner_ad)));

        // The upper-case query still finds "Frostline Coat", so the filter ignores case.
        search(a, "COAT");
        assertTrue(texts(a).contains("Frostline Coat"));
        assertFalse(texts(a).contains("Sprinter Shoes"));

        a.findViewById(R.id.reverseArrayImage).performClick();
        Host.idle(100);
        // Reversing the list also clears the search query.
        assertEquals("", ((SearchView) a.findViewById(R.id.searchView)).getQuery().toString());
        assertEquals("Descending", text(a, R.id.reverseArrayText));
        // The chosen order is saved per category under the category name plus "ReverseArray".
        assertTrue(PrefsHelper.getBoolean("outfitsReverseArray", false));
        List<String> shownTexts = texts(a);
        assertTrue(shownTexts.indexOf("Sprinter Shoes") < shownTexts.indexOf("Frostline Coat"));

        // Once reversed, the ad row leads, so row 1 is the last outfit: [ad, Sprinter Shoes, …].
        Intent intent = tapRow(a, 1);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cosmetics", intent.getStringExtra("key"));
        assertEquals("Sprinter Shoes", intent.getStringExtra("name"));
        assertEquals("feet", intent.getStringExtra("slot"));
        assertEquals(120, intent.getIntExtra("id", 0));
        // Opening details from a row sets both static flags.
        assertTrue(CosmeticsActivity.interstitialEnabled && CosmeticsActivity.overlayVisible);
        // Leaving the list ends its request queue (five threads).
        c.pause().stop().destroy();
        // Blocks until five request threads have ended, which shows that destroying the screen
        // stops its queue.
        Host.awaitVolleyThreads(threads - 5);
    }

    @Test
    public void mapsShowEachMapTitleAndSelectedIconAndTheAdTab() throws Exception {
        Activity a = openTile("maps").get();
        MapSelectorFragment maps = (MapSelectorFragment) shown(a);
        SubsamplingScaleImageView image = a.findViewById(R.id.mapImage);
        assertEquals("Map 1", text(a, R.id.mapText));
        // A real map image is loaded, and its source width is 64.
        assertEquals(64, image.getSWidth());

        a.findViewById(R.id.haven_map).performClick();
        Host.idle(300);
        assertEquals("Map 3", text(a, R.id.mapText));
        assertEquals(64, image.getSWidth());
        // Only the chosen map's frame gets the selected drawable, and the other frames keep their
        // plain one.
        assertEquals(R.drawable.color_map_haven_selected, bg(a.findViewById(R.id.haven)));
        assertEquals(R.drawable.color_map_erangel, bg(a.findViewById(R.id.erangel)));
        // The selected map button stops taking clicks, so tapping it again does nothing.
        assertFalse(a.findViewById(R.id.haven_map).isClickable());

        a.findViewById(R.id.native_ad_map).performClick();
        Host.idle(300);
        assertEquals("Sponsored", text(a, R.id.mapText));
        // The ad tab clears the map image, so its source width drops to 0, and it hides the ad
        // template until an ad arrives.
        assertEquals(0, image.getSWidth());
        assertEquals(R.drawable.color_map_native_ad_selected, bg(a.findViewById(R.id.native_ad)));
        assertFalse(a.findViewById(R.id.native_ad_template_view).isShown());
        // Delivers a native ad straight through a TaskDispatcher built on the fragment, without
        // any ad network.
        new TaskDispatcher(maps).onNativeAdLoaded(new nativead.NativeAd());
        assertTrue(a.findViewById(R.id.native_ad_template_view).isShown());
    }

    @Test
    public void nameplatesLoadSearchReverseAndOpenDetails() throws Exception {
        ActivityController<CosmeticsActivity> c = openTile("nameplates");
        long threads = Host.volleyThreads();
        Activity a = c.get();
        assertTrue(shown(a) instanceof NameplatesFragment);
        assertEquals("Nameplates", text(a, R.id.cosmeticText));
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(PrefsHelper.getString("nameplatesJsonObject", null).contains("Golden Wing Plate"));

        // The lower-case query "gold" matches "Golden Wing Plate".
        search(a, "gold");
        assertTrue(texts(a).contains("Golden Wing Plate"));
        assertFalse(texts(a).contains("Plain Slate Plate"));

        a.findViewById(R.id.reverseArrayImage).performClick();
        Host.idle(100);
        assertEquals("Descending", text(a, R.id.reverseArrayText));
        assertTrue(PrefsHelper.getBoolean("nameplatesReverseArray", false));
        // Descending order puts "Lantern Night Plate" before "Plain Slate Plate".
        assertTrue(texts(a).indexOf("Lantern Night Plate") < texts(a).indexOf("Plain Slate Plate"));

        // As with the outfits, row 1 after reversing is the first real item behind the leading ad
        // row.
        Intent intent = tapRow(a, 1);
        assertEquals("Nameplates", intent.getStringExtra("key"));
        assertEquals("Lantern Night Plate", intent.getStringExtra("name"));
        // Nameplate details carry a "level" int extra, here 35.
        assertEquals(35, intent.getIntExtra("level", 0));
        assertTrue(CosmeticsActivity.overlayVisible);
        c.pause().stop().destroy();
        Host.awaitVolleyThreads(threads - 5);
    }

    @Test
    public void detailsShowTheItemWithItsRarityFrameAndClose() throws Exception {
        Activity list = openTile("outfits").get();
        // Not reversed here, so the order is [A, B, Sprinter Shoes, ad]. Row 2 is the same item
        // that the reversed list showed at row 1.
        Intent intent = tapRow(list, 2);
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        Host.idle(100);
        // The exact visible texts in layout order. The "feet" slot is shown capitalised as "Slot:
        // Feet".
        assertEquals(List.of("Back", "Sprinter Shoes", "Slot: Feet", "ID: 120", "Marketable",
                "Light running shoes.", "Season 2 reward"), texts(d));
        // The toolbar frame's background follows the item's rarity, here the rare drawable.
        assertEquals(R.drawable.color_rare_rounded_top, bg(d.findViewById(R.id.toolbar_frame)));
        assertTrue(((android.view.ViewGroup) d.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        d.findViewById(R.id.ic_back).performClick();
        assertTrue(d.isFinishing());
        // A second activity is built because the first one is already finishing. This checks that
        // the other close control finishes it too.
        d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        d.findViewById(R.id.activity_finish).performClick();
        assertTrue(d.isFinishing());
    }

    // ---- rules, branches and error paths ----

    @Test
    public void qurekaCardWithoutBrowserShowsSnackbarAndReportsTheError() throws Exception {
        app.emotes.CosmeticsTabFragment tab = cosmeticsTab();
        // Makes startActivity throw ActivityNotFoundException when nothing resolves the Intent,
        // the same as a device without the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Clears the log so that entry 0 under CrashReporter can only come from this tap.
        ShadowLog.clear();
        pastDebounce();
        tab.recyclerView.getChildAt(0).performClick();
        Host.idle(300);
        assertTrue(texts(main).contains("Please install Google Chrome to continue!"));
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").get(0).throwable
                instanceof android.content.ActivityNotFoundException);
    }

    @Test
    public void categoryRoutingBySubstring() {
        // "weapons_outfits" contains both names but uses the outfits cache keys, while its reverse
        // key keeps the full extra.
        CosmeticsFragment f = (CosmeticsFragment) shown(category("weapons_outfits").get());
        assertEquals("weapons_outfits", f.name);
        assertEquals("outfitsJsonObject", f.jsonObjectKey);
        assertEquals("outfitsJsonArray", f.jsonArrayKey);
        assertEquals("weapons_outfitsReverseArray", f.reverseArrayKey);
        assertEquals("weaponsJsonObject", ((CosmeticsFragment) shown(category("weapons").get())).jsonObjectKey);
        // "world_maps" contains "maps" and gets the map selector. "hats" matches no category, so
        // no fragment is attached.
        assertTrue(shown(category("world_maps").get()) instanceof MapSelectorFragment);
        assertTrue(shown(category("nameplates").get()) instanceof NameplatesFragment);
        assertNull(shown(category("hats").get()));
    }

    @Test
    public void requestErrorsShowTheCacheOrTheEmptyText() {
        Host.serve();
        // "outfits_old" routes to the outfits cache, but its own file does not exist on the server.
        // The snackbar lasts 5.5 s of looper time, so the looper is run in small steps until it shows.
        Activity a = Robolectric.buildActivity(CosmeticsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CosmeticsActivity.class).putExtra("cosmetic", "outfits_old")).setup().get();
        // Steps through at most 500 × 20 ms of looper time, about 10 s, checking each time whether
        // the snackbar has appeared.
        for (int i = 0; i < 500 && !texts(a).contains("Error gathering data from the server!"); i++) Host.idle(20);
        assertTrue(texts(a).contains("Error gathering data from the server!"));
        Host.idle(500);
        // With no cache for the outfits, the list stays empty and shows the empty text.
        assertTrue(texts(a).contains("Nothing to show here."));

        // Loading "outfits" fills the outfits cache, so "outfits_old" can fall back to it when its
        // own request fails.
        category("outfits");
        a = category("outfits_old").get();
        // Four rows, the same three cached outfits plus the ad row that a fresh load would show.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(texts(a).contains("Canvas Cargo Pants"));

        NameplatesFragment n = (NameplatesFragment) shown(category("nameplates").get());
        // Calls the error callback directly with a VolleyError. The fragment rebuilds its rows
        // from the nameplates cache that the load just above stored.
        new NameplatesCallbacks(n, 0).onErrorResponse(new VolleyError());
        Host.idle(100);
        assertEquals(4, n.adapter.getItemCount());
        assertEquals("Golden Wing Plate", n.nameplates.get(1).getName());
    }

    @Test
    public void adPlaceholdersFollowTenThenEveryTwentyAndShortListsEndWithOne() {
        CosmeticsFragment f = new CosmeticsFragment();
        // Each case is {list size, expected ad positions…}. With 35 items, the first ad goes at
        // 10, and 20 items later the second goes at 31 (10 + 1 + 20).
        int[][] cases = {{0}, {3, 3}, {10}, {11, 10}, {35, 10, 31}};
        for (int[] c : cases) {
            ArrayList<Cosmetics> list = new ArrayList<>();
            // None of these items is an ad, so every isAd() found below was added by
            // insertAdPlaceholders.
            for (int i = 0; i < c[0]; i++) list.add(new Cosmetics("a", null, null, null, "n" + i, null, null, false, false, i));
            f.insertAdPlaceholders(list);
            List<Integer> ads = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) if (list.get(i).isAd()) ads.add(i);
            // Each case grows the list by one row per expected ad: 3 items become 4, exactly 10
            // stay 10, and 35 become 37.
            assertEquals(c[0] + c.length - 1, list.size());
            for (int i = 1; i < c.length; i++) assertEquals(Integer.valueOf(c[i]), ads.get(i - 1));
        }
    }

    @Test
    public void reverseLabelFollowsTheFirstItemAndTheSavedOrderIsRestored() {
        // Short lists end with their ad row, which leads once reversed; the label reads the first item.
        String[][] cases = {{"nameplates", "Plain Slate Plate", "Lantern Night Plate"}, {"faces", "Calm Gaze", "Old Scar"}};
        for (String[] c : cases) {
            // Reverses, then opens the category again, so the label and order must come from the
            // saved flag.
            Activity a = category(c[0]).get();
            a.findViewById(R.id.reverseArrayImage).performClick();
            assertEquals(c[0], "Descending", text(a, R.id.reverseArrayText));
            a = category(c[0]).get();
            assertEquals(c[0], "Descending", text(a, R.id.reverseArrayText));
            // Restored order: the last item comes before the first.
            assertTrue(c[0], texts(a).indexOf(c[2]) < texts(a).indexOf(c[1]));
            a.findViewById(R.id.reverseArrayImage).performClick();
            assertEquals(c[0], "Ascending", text(a, R.id.reverseArrayText));
            // Default true is passed, so a missing key would fail as well. Turning the order back
            // must store false.
            assertFalse(c[0], PrefsHelper.getBoolean(c[0] + "ReverseArray", true));
        }
        // An empty list: the error is recorded and the label is left.
        Activity a = category("ranks_old").get();
        ShadowLog.clear();
        a.findViewById(R.id.reverseArrayImage).performClick();
        assertEquals("Ascending", text(a, R.id.reverseArrayText));
        // Reversing the empty list reports exactly one error and does not flip the label.
        assertEquals(1, ShadowLog.getLogsForTag("CrashReporter").size());
    }

    @Test
    public void interstitialCounterMovesOnlyAfterAnItemOpenedDetails() throws Exception {
        ActivityController<CosmeticsActivity> c = openTile("outfits");
        c.pause().resume();
        // Resuming without an opened item leaves the counter at 0 and loads no ad.
        assertEquals(0, PrefsHelper.getInt("cosmeticsInterstitialAd", 0));
        assertNull(c.get().interstitialAd);
        // Each detail opening followed by a resume raises the counter by one, up to 3.
        for (int n = 1; n <= 3; n++) {
            tapRow(c.get(), 0);
            c.pause().resume();
            assertEquals(n, PrefsHelper.getInt("cosmeticsInterstitialAd", 0));
        }
        tapRow(c.get(), 0);
        c.pause().resume();
        // The fourth opening leaves the counter at 3 while no interstitial has loaded.
        assertEquals(3, PrefsHelper.getInt("cosmeticsInterstitialAd", 0));
        // Delivers a loaded interstitial through its callback. A full stop and restart keeps the
        // counter at 3, and the next opening sets it back to 0.
        new CosmeticsLoadCallback(c.get()).onAdLoaded(new j4.InterstitialAd());
        c.pause().stop().restart().start().resume();
        assertEquals(3, PrefsHelper.getInt("cosmeticsInterstitialAd", 0));
        tapRow(c.get(), 0);
        c.pause().resume();
        assertEquals(0, PrefsHelper.getInt("cosmeticsInterstitialAd", 0));
    }

    @Test
    public void detailsFormatSlotCategoryIdAndHideUnknownFields() {
        // Short slot codes are shown with their full names.
        assertEquals("Slot: Handgun", text(details("Cosmetics", "slot", "hg"), R.id.itemSlot));
        assertEquals("Slot: Shotgun", text(details("Cosmetics", "slot", "sg"), R.id.itemSlot));
        assertEquals("Slot: SMG", text(details("Cosmetics", "slot", "smg"), R.id.itemSlot));
        // The category's case is normalised ("wEAPONS" to "Weapons"), negative ids are still
        // shown, "Unknown" availability reads "Not marketable", and "rarity" selects the legendary
        // frame.
        DetailsActivity d = details("Store", "category", "wEAPONS", "id", -3, "available", "Unknown", "rarity", "legendary");
        assertEquals(List.of("Back", "Category: Weapons", "ID: -3", "Not marketable"), texts(d));
        assertEquals(R.drawable.color_legendary_rounded_top, bg(d.findViewById(R.id.toolbar_frame)));
        assertTrue(texts(details("Nameplates", "id", 100, "info", "Lvl")).containsAll(List.of("ID: 100", "Lvl")));
        // A nameplate id of 100 is shown, but 99 and 0 are not.
        assertFalse(texts(details("Nameplates", "id", 99)).contains("ID: 99"));
        assertFalse(texts(details("Nameplates", "id", 0)).contains("ID: 0"));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) d.findViewById(R.id.background_frame)).getOrientation());
        // Screens built after this switch to landscape, which changes the layout's orientation to
        // horizontal.
        RuntimeEnvironment.setQualifiers("+land");
        d = details("Cosmetics", "slot", "ar");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, d.getResources().getConfiguration().orientation);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) d.findViewById(R.id.background_frame)).getOrientation());
        assertEquals("Slot: AR", text(d, R.id.itemSlot));
    }

    @Test
    public void adTabHiddenInLandscapeWithTaegoFallbackAndWhenAdFree() throws Exception {
        ActivityController<CosmeticsActivity> c = openTile("maps");
        Activity a = c.get();
        // Selects the ad tab before rotating, so the rotation has to move away from it.
        a.findViewById(R.id.native_ad_map).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Host.idle(300);
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_map).getVisibility());
        // In landscape the ad tab is hidden, and the selection falls back to Map 2 with the taego
        // frame selected and its image loaded.
        assertEquals("Map 2", text(a, R.id.mapText));
        assertEquals(R.drawable.color_map_taego_selected, bg(a.findViewById(R.id.taego)));
        assertEquals(64, ((SubsamplingScaleImageView) a.findViewById(R.id.mapImage)).getSWidth());

        RuntimeEnvironment.setQualifiers("+port");
        // With the ad-free preference set, a new maps screen hides the ad tab and adds no banner.
        PrefsHelper.putBoolean("userPrefersAdFree", true);
        a = category("maps").get();
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_map).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.ad_view_container)).getChildCount());
    }
}
