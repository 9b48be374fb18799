/*
 * Checks the store tab of MainActivity under Robolectric. Each test launches the app, selects the
 * third tab, and reads the StoreFragment's adapter, grid, search box and speed dial directly.
 * Items come from the store request or, through openOffline, from a JSON object put under the
 * "storeJsonObject" preference before launch. The fields activity, tab and grid are set only by
 * openStoreTab, so it must run before any other helper. Item counts include ad cells, while
 * names() leaves them out.
 */
package games.moisoni.evfp;

import static games.moisoni.evfp.EmotesTabTest.offline;
import static games.moisoni.evfp.EmotesTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.emotes.StoreFragment;
import app.util.PrefsHelper;
import games.moisoni.evfp.models.Store;

@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
    private Activity activity;
    private StoreFragment tab;
    private RecyclerView grid;

    @Before
    public void serve() {
        Host.serve();
    }

    /**
     * Makes the same Host.serve() call as the setup, after every test, including those that went
     * through offline().
     */
    @After
    public void online() {
        Host.serve();
    }

    /**
     * The fragment search must follow the tab selection and Host.settle(), since it scans the
     * fragments the support manager holds afterwards. If several match, the last is kept; if none
     * does, tab stays null and reading recyclerView throws.
     */
    private void openStoreTab(Activity launched) {
        activity = launched;
        ((MainActivity) activity).tabLayout.getTabAt(2).select();
        Host.settle();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreFragment) {
                tab = (StoreFragment) f;
            }
        }
        grid = tab.recyclerView;
    }

    /**
     * The cache is stored before the launch so it is in place when the tab reads it; a null cache
     * stores nothing. offline() runs after the launch but before the tab is selected, and the
     * tests using this helper expect the request-error texts. The wait ends only once the fragment
     * has requested its stores and the adapter has a click listener.
     */
    private void openOffline(String cache) throws Exception {
        if (cache != null) {
            PrefsHelper.putString("storeJsonObject", cache);
        }
        Activity launched = Host.launchLauncher();
        offline();
        openStoreTab(launched);
        waitFor(() -> tab.storesRequested && tab.adapter.itemClickListener != null);
    }

    /**
     * Reads the adapter's backing list, not the views, so off-screen items count too; ad entries
     * are skipped, which is why the expected lists never hold ads even when the item count does.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Store s : tab.adapter.store) {
            if (!s.isAd()) {
                names.add(s.getName());
            }
        }
        return names;
    }

    private List<String> texts() {
        return Host.visibleTexts(tab.rootView);
    }

    /**
     * Opens the dial and gives it 300 ms of scheduler time, then clicks the inner FAB of the
     * labelled action with that id, such as R.id.sets or R.id.all.
     */
    private void pick(int action) {
        tab.speedDialView.open();
        Host.idle(300);
        ((FabWithLabelView) tab.speedDialView.findViewById(action)).getFab().performClick();
    }

    /**
     * Builds one cache entry as JSON text. The id is the absolute value of the name hash modulo
     * 1000, so it lies in 0 to 999 even when hashCode() is negative.
     */
    private static String item(String name, String category, boolean visible) {
        return "{\"available\":\"Shop\",\"category\":\"" + category + "\",\"image\":\"https://media.example/images/tile.png\","
                + "\"info\":\"i\",\"name\":\"" + name + "\",\"rarity\":\"rare\",\"marketable\":true,\"visible\":" + visible
                + ",\"ad\":false,\"id\":" + Math.abs(name.hashCode() % 1000) + "}";
    }

    @Test
    public void storeShowsVisibleItemsInSeedOrderInThreeColumnsAndCachesThem() throws Exception {
        openStoreTab(Host.launchLauncher());

        List<String> expected = new ArrayList<>(Arrays.asList("Ember Rifle Finish", "Dune Buggy Wrap",
                "Nightfall Jacket", "Paint Splash Spray", "Arctic Explorer Set", "Sky Patrol Helmet"));
        // The fixed seed gives the same shuffle on every run; the tab must show the six items in
        // exactly this order.
        Collections.shuffle(expected, new Random(3));
        assertEquals(expected, names());
        // Seven cells are the six items plus one ad appended because there are fewer than 18
        // items. The ad at position 6 spans all three columns, while an item cell takes one.
        assertEquals(7, grid.getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(6));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(0));
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Featured") && texts.contains(expected.get(0)));
        assertFalse("the loading text goes once the stores show", texts.contains("Loading…"));
        // The cached object is checked only by its key count: seven, one more than the six names
        // shown.
        assertEquals(7, new JSONObject(PrefsHelper.getString("storeJsonObject", null)).length());
    }

    @Test
    public void speedDialFiltersByCategoryAndAllRestoresTheFeaturedList() throws Exception {
        openStoreTab(Host.launchLauncher());
        List<String> featured = names();
        tab.searchView.setIconified(false);

        pick(R.id.sets);
        assertEquals(Collections.singletonList("Arctic Explorer Set"), names());
        assertTrue(texts().contains("Sets"));
        assertTrue("the search box collapses", tab.searchView.isIconified());

        pick(R.id.emotes);
        // The emotes category yields no cells at all, not even an ad. The empty text is delayed,
        // so it is still GONE here and visible after 300 ms.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals("shown only after 220 ms", View.GONE, tab.infoText.getVisibility());
        Host.idle(300);
        assertTrue(texts().contains(activity.getString(R.string.array_empty)));

        pick(R.id.all);
        Host.idle(300);
        assertEquals(featured, names());
        assertTrue(texts().contains("Featured"));
        assertFalse(texts().contains(activity.getString(R.string.array_empty)));
    }

    @Test
    @Config(qualifiers = "land")
    public void speedDialLiesHorizontalInLandscape() throws Exception {
        // The activity is built through a controller from the launch intent so that
        // configurationChange can be applied. The land qualifier makes the first check a landscape
        // one, and the same tab reference is read after the switch to portrait.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        openStoreTab(controller.get());
        assertEquals(LinearLayout.HORIZONTAL, tab.speedDialView.getOrientation());

        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertEquals(LinearLayout.VERTICAL, tab.speedDialView.getOrientation());
    }

    @Test
    public void searchFiltersByNameWithinTheChosenCategory() throws Exception {
        openStoreTab(Host.launchLauncher());
        SearchView search = tab.searchView;
        search.setQuery("jack", false);
        Host.idle(100);
        assertEquals("typing without focus leaves the grid", 7, grid.getAdapter().getItemCount());

        pick(R.id.gear);
        search.setIconified(false);
        // Focus now goes to the query text before typing, unlike the first query. Matching ignores
        // case ("SKY" finds Sky Patrol Helmet). "jack" only matches an item outside Gear, so no
        // cell, not even an ad, is left. An empty query returns the Gear list.
        search.findViewById(R.id.search_src_text).requestFocus();
        search.setQuery("SKY", false);
        Host.idle(100);
        assertEquals(Collections.singletonList("Sky Patrol Helmet"), names());
        search.setQuery("jack", false);
        Host.idle(100);
        assertEquals("only the category is searched", 0, grid.getAdapter().getItemCount());
        search.setQuery("", false);
        Host.idle(100);
        assertEquals(Collections.singletonList("Sky Patrol Helmet"), names());
    }

    @Test
    public void scrollToTopScrollsBackAndShowsTheSpeedDialAgain() throws Exception {
        // Sixty visible Gear items keyed s0 to s59. With an ad after 18 items and another after 36
        // more, the grid holds 60 + 2 = 62 cells.
        StringBuilder cache = new StringBuilder("{");
        for (int i = 0; i < 60; i++) {
            cache.append(i == 0 ? "" : ",").append("\"s").append(i).append("\":").append(item("Item " + i, "Gear", true));
        }
        openOffline(cache.append("}").toString());
        View top = tab.rootView.findViewById(R.id.smoothScrollTop);
        assertEquals(62, grid.getAdapter().getItemCount());

        // Scrolling down must show the scroll-to-top button and hide the speed dial; clicking it
        // brings position 0 back first and swaps both back.
        grid.smoothScrollToPosition(45);
        Host.idle(500);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, tab.speedDialView.getVisibility());

        top.performClick();
        Host.idle(1000);
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, tab.speedDialView.getVisibility());
    }

    @Test
    public void tappingAnItemOpensItsDetailsWithKeyStore() throws Exception {
        openStoreTab(Host.launchLauncher());
        View cell = null;
        // The loop does not stop at a match, so the last child with that name is kept; a name not
        // on screen leaves cell null. The sleep outlasts the time after a cell is made during
        // which the grid ignores taps.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.itemName);
            if (name != null && "Ember Rifle Finish".contentEquals(name.getText())) {
                cell = grid.getChildAt(i);
            }
        }
        Thread.sleep(800);
        cell.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Store", details.getStringExtra("key"));
        assertEquals(101, details.getIntExtra("id", 0));
        assertTrue(details.getBooleanExtra("marketable", false));
        assertEquals("Weapons", details.getStringExtra("category"));
        Activity screen = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertTrue(Host.visibleTexts(screen.getWindow().getDecorView()).contains("Ember Rifle Finish"));
    }

    @Test
    public void adCellsGoAfter18ItemsThenEvery36AndShortListsEndWithOne() throws Exception {
        openStoreTab(Host.launchLauncher());
        // Each pair is {items in, size after insertAds}. The first ad goes at index 18, the next
        // at 55 (18 items, the ad, then 36 items), and a list under 18 gets one ad at its end. So
        // 4 items give 5 with the ad at 4, and 18 give 18 with none. 54 give 55 with one ad, 55
        // give 57 with ads at 18 and 55, and an empty list stays empty.
        int[][] cases = {{0, 0}, {4, 5}, {18, 18}, {19, 20}, {54, 55}, {55, 57}};
        for (int[] c : cases) {
            ArrayList<Store> list = new ArrayList<>();
            for (int i = 0; i < c[0]; i++) {
                list.add(new Store("a", "gear", "i", "f", "n" + i, "r", true, true, false, i));
            }
            tab.insertAds(list);
            assertEquals("size for " + c[0], c[1], list.size());
            for (int i = 0; i < list.size(); i++) {
                boolean ad = (i == 18 && c[0] > 18) || (i == 55 && c[0] > 54) || (c[0] < 18 && i == c[0]);
                assertEquals(c[0] + " at " + i, ad, list.get(i).isAd());
            }
        }
    }

    @Test
    public void requestErrorShowsTheCacheAndKeepsWhatWasReadBeforeABrokenEntry() throws Exception {
        // Entry b is hidden and c is a number, not an object. Only Cached Cap may show: the hidden
        // entry is dropped and reading stops at c, losing the valid d. With a cache the message is
        // the shorter "Error gathering data!".
        openOffline("{\"a\":" + item("Cached Cap", "Gear", true) + ",\"b\":" + item("Hidden", "Gear", false)
                + ",\"c\":5,\"d\":" + item("Lost Cap", "Gear", true) + "}");

        assertEquals(Collections.singletonList("Cached Cap"), names());
        assertTrue(Host.visibleTexts(activity.getWindow().getDecorView()).contains("Error gathering data!"));
    }

    @Test
    public void requestErrorWithoutCacheShowsTheErrorAndTheEmptyText() throws Exception {
        // Without a cache the longer server error shows. After 500 ms the empty text is shown and
        // the progress bar is gone, and a category pick reports that filtering is unavailable.
        openOffline(null);
        assertTrue(Host.visibleTexts(activity.getWindow().getDecorView()).contains("Error gathering data from the server!"));
        Host.idle(500);
        assertTrue(texts().contains(activity.getString(R.string.array_empty)));
        assertEquals(View.GONE, tab.rootView.findViewById(R.id.progressBar).getVisibility());

        pick(R.id.weapons);
        assertTrue(texts().contains(activity.getString(R.string.category_filtering_unavailable)));
    }

    @Test
    public void nothingVisibleShowsTheEmptyText() throws Exception {
        // A store whose only entry is hidden gives no cells, not even the ad a short list
        // otherwise gets.
        openOffline("{\"a\":" + item("Hidden", "Gear", false) + "}");
        Host.idle(500);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(texts().contains(activity.getString(R.string.array_empty)));
    }
}
