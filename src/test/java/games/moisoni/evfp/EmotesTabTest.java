/*
 * Drives the emotes tab end to end under Robolectric. Each test launches the app's launcher screen
 * through Host, which points requests at ContentServer, then finds the EmotesFragment and its grid
 * and checks the grid's contents, search, taps, downloads, scrolling, ad rows and the fallback to
 * cached JSON. The fields activity, tab and grid are filled only by launch, so any test that reads
 * them must first call launch or launchOffline. Offline tests swap the JVM's default TLS socket
 * factory, and the @Before and @After hooks restore trust so no test inherits a failing network.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.review.testing.FakeReviewManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import adapters.CosmeticsAdapter;
import adapters.EmotesAdapter;
import adapters.NameplatesAdapter;
import adapters.StoreAdapter;
import app.emotes.EmotesCallback;
import app.emotes.EmotesFragment;
import app.util.PrefsHelper;
import games.moisoni.evfp.models.Cosmetics;
import games.moisoni.evfp.models.Emotes;
import games.moisoni.evfp.models.Nameplates;
import games.moisoni.evfp.models.Store;

@RunWith(RobolectricTestRunner.class)
public class EmotesTabTest {
    private Activity activity;
    private EmotesFragment tab;
    private RecyclerView grid;

    @Before
    public void serve() {
        Host.serve();
    }

    /**
     * Also runs after every test, because a test that called offline leaves its socket factory as
     * the JVM-wide default, and the next test would see every request fail.
     */
    @After
    public void online() {
        Host.serve();
    }

    /** Requests fail as when the network is down: the JVM stops trusting the content server. */
    static void offline() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * Polls the condition, advancing the main looper 100 ms between checks, for at most 100 rounds
     * or 10 s of looper time. The final assert turns a timeout into a test failure instead of a
     * silent pass.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Host.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private void launch() throws Exception {
        activity = Host.launchLauncher();
        // tab stays null if the launcher holds no EmotesFragment, and the last match wins if there
        // are several.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof EmotesFragment) {
                tab = (EmotesFragment) f;
            }
        }
        grid = activity.findViewById(R.id.recycler_view);
        // Extra looper time after Host.settle, so the adapter's layout pass has run and grid
        // children exist before cell looks for them.
        Host.idle(500);
    }

    private void launchOffline(String cache) throws Exception {
        // The cache must be in the prefs before launch, since the fragment falls back to it when
        // its request fails. Passing null leaves any earlier value untouched.
        if (cache != null) {
            PrefsHelper.putString("emotesJsonObject", cache);
        }
        offline();
        launch();
        // The request must have been made and failed, and more than three texts must be visible in
        // the tab, before the error text and cached cells can be checked.
        waitFor(() -> tab.emotesRequested && Host.visibleTexts(tab.rootView).size() > 3);
    }

    private List<String> texts() {
        return Host.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Searches only the child views the RecyclerView has attached, so an item scrolled off screen
     * gives null. The first cell whose itemName text equals the name wins.
     */
    private View cell(String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.itemName);
            if (t != null && name.contentEquals(t.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a cell as a user would, past the 750 ms that follow the cell's creation. */
    private Intent tap(View view) throws Exception {
        // Thread.sleep passes real time rather than looper time; 800 ms clears the 750 ms window
        // with 50 ms to spare.
        Thread.sleep(800);
        view.performClick();
        Host.idle(100);
        // getNextStartedActivity removes the intent it returns, so null means this tap started
        // nothing, and later calls see only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private File videoFile(String name) {
        return new File(activity.getExternalFilesDir("videos"), name + ".mp4");
    }

    /**
     * Builds one emote entry as JSON text. The id is the absolute value of the name's hashCode, so
     * different names normally get different ids, though a hash of Integer.MIN_VALUE would stay
     * negative.
     */
    private static String emote(String name, String storage) {
        return "{\"available\":\"Event\",\"image\":\"https://media.example/images/tile.png\",\"name\":\"" + name
                + "\",\"rarity\":\"epic\",\"storage\":\"" + storage + "\",\"videoHQ\":\"h\",\"videoLQ\":\"l\","
                + "\"videoMQ\":\"m\",\"ad\":false,\"id\":" + Math.abs(name.hashCode()) + "}";
    }

    @Test
    public void emotesLoadIntoASixColumnGridWithAdRowsAndAreCached() throws Exception {
        launch();

        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Five emotes from the server plus one ad placeholder, which insertAdPlaceholders appends
        // to any list shorter than 18, so the ad sits at position 5.
        assertEquals(6, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Emote cells take one of the six spans, and the ad row at position 5 takes all six as a
        // full-width row.
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(6, spans.getSpanSize(5));
        List<String> texts = texts();
        for (String name : new String[]{"Victory Dance", "Slow Clap", "Air Guitar", "Moon Step", "Thumbs Up"}) {
            assertTrue(texts.toString(), texts.contains(name));
        }
        assertFalse(texts.contains("Loading…"));
        View cell = cell("Slow Clap");
        ImageView rarity = cell.findViewById(R.id.itemRarity);
        assertEquals(R.drawable.color_epic_gradient, shadowOf(rarity.getDrawable()).getCreatedFromResId());
        // The cache holds the five entries as received, without the ad placeholder added for
        // display.
        assertEquals(5, new JSONObject(PrefsHelper.getString("emotesJsonObject", null)).length());
    }

    @Test
    public void adRowsOfEveryListShowTheLoadedAdsInTurn() throws Exception {
        launch();
        ArrayList<nativead.NativeAd> ads = new ArrayList<>(List.of(ad("First ad"), ad("Second ad")));
        ArrayList<Emotes> emotes = new ArrayList<>();
        ArrayList<Cosmetics> cosmetics = new ArrayList<>();
        ArrayList<Store> store = new ArrayList<>();
        ArrayList<Nameplates> nameplates = new ArrayList<>();
        // Items 0, 2 and 3 are ad rows and item 1 is an emote. The same pattern is built for all
        // four list types so each adapter is checked the same way.
        for (boolean isAd : new boolean[]{true, false, true, true}) {
            emotes.add(new Emotes(null, null, "n", null, "local", null, null, null, isAd, 1));
            cosmetics.add(new Cosmetics(null, null, null, null, "n", null, null, false, isAd, 1));
            store.add(new Store(null, null, null, null, "n", null, false, true, isAd, 1));
            nameplates.add(new Nameplates(null, null, null, null, "n", null, false, isAd, 1, 1));
        }
        List<RecyclerView.Adapter<RecyclerView.ViewHolder>> adapters = List.of(new EmotesAdapter(activity, emotes, ads),
                new CosmeticsAdapter(activity, cosmetics, ads), new StoreAdapter(activity, store, ads),
                new NameplatesAdapter(activity, nameplates, ads));
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : adapters) {
            List<String> headlines = new ArrayList<>();
            for (int position : new int[]{0, 2, 3}) {
                // Every holder is made with view type 0 and bound to an ad position, and its
                // R.id.primary view carries the ad's headline.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
                adapter.bindViewHolder(holder, position);
                headlines.add(((TextView) holder.itemView.findViewById(R.id.primary)).getText().toString());
            }
            // Two ads over three ad rows: the first row gets the first ad, the second row the
            // second, and the third wraps back to the first. So each adapter steps through the
            // loaded ads in turn.
            assertEquals(adapter.getClass().getSimpleName(), List.of("First ad", "Second ad", "First ad"), headlines);
        }
    }

    private static nativead.NativeAd ad(String headline) {
        return new nativead.NativeAd() {
            @Override
            public String getHeadline() {
                return headline;
            }
        };
    }

    @Test
    public void cloudIconShowsOnlyOnCloudEmotesNotYetDownloaded() throws Exception {
        // Created before launch so the file exists when the cells are bound. The name plus .mp4
        // under the videos folder is the same path videoFile builds.
        File downloaded = new File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir("videos"), "Slow Clap.mp4");
        assertTrue(downloaded.createNewFile());
        launch();
        // Uses waitFor because the icon may be switched off only after the cell first appears.
        waitFor(() -> cell("Slow Clap").findViewById(R.id.imageCloud).getVisibility() == View.GONE);

        // Victory Dance is a cloud emote with no file, so the icon shows. Thumbs Up is a local
        // emote and never shows it.
        assertEquals(View.VISIBLE, cell("Victory Dance").findViewById(R.id.imageCloud).getVisibility());
        assertEquals(View.GONE, cell("Thumbs Up").findViewById(R.id.imageCloud).getVisibility());
    }

    @Test
    public void searchFiltersByNameWhileTheBoxHasFocus() throws Exception {
        launch();
        SearchView search = activity.findViewById(R.id.searchView);

        // Without focus in the text box the query does not filter, so the grid keeps its five
        // emotes and one ad row.
        search.setQuery("clap", false);
        Host.idle(200);
        assertEquals("typing without focus leaves the grid", 6, grid.getAdapter().getItemCount());

        // Expanding the view and focusing its inner text field makes later queries filter.
        search.setIconified(false);
        search.findViewById(R.id.search_src_text).requestFocus();
        search.setQuery("DAN", false);
        Host.idle(200);
        // Matching ignores case: DAN finds only Victory Dance, and the one-emote result still gets
        // its trailing ad row, giving 2 items.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(texts().contains("Victory Dance"));
        assertFalse(texts().contains("Slow Clap"));

        // An empty query restores the full list of six items.
        search.setQuery("", false);
        Host.idle(200);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(texts().contains("Slow Clap"));
    }

    @Test
    public void randomButtonOpensARandomEmoteAsATapWould() throws Exception {
        launch();
        Intent started = null;
        // Clicks up to 30 times and stops at the first click that starts an activity; one success
        // is enough.
        for (int i = 0; i < 30 && started == null; i++) {
            activity.findViewById(R.id.random).performClick();
            started = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(started);
        String name = started.getStringExtra("name");
        // The pick is random, so the expected screen follows from the name. Thumbs Up is local and
        // opens the player; any other emote opens the download screen, just as a tap on its cell
        // would.
        Class<?> expected = "Thumbs Up".equals(name) ? VideoActivity.class : DownloadActivity.class;
        assertEquals(expected.getName(), started.getComponent().getClassName());
        assertNotNull(started.getStringExtra("videoMQ"));
        // Opening an emote this way also sets both MainActivity flags.
        assertTrue(MainActivity.overlayVisible && MainActivity.interstitialEnabled);
    }

    @Test
    public void scrollToTopButtonShowsPastTheFirstRowsHidesWhenIdleAndScrollsBack() throws Exception {
        // 80 local entries: an ad goes in at index 18, making 81 items, and another at 55, making
        // 82. The next would fall past the end, so there are 82 items in all.
        StringBuilder cache = new StringBuilder("{");
        for (int i = 0; i < 80; i++) {
            cache.append(i == 0 ? "" : ",").append("\"e").append(i).append("\":").append(emote("Emote " + i, "local"));
        }
        launchOffline(cache.append("}").toString());
        View top = activity.findViewById(R.id.smoothScrollTop);
        assertEquals(82, grid.getAdapter().getItemCount());
        // The button is hidden while the first rows are on screen.
        assertEquals(View.INVISIBLE, top.getVisibility());

        grid.smoothScrollToPosition(50);
        Host.idle(300);
        assertEquals(View.VISIBLE, top.getVisibility());
        // 300 ms plus 1700 ms after the scroll command leaves room for the scroll to end and the
        // 1.5 s delay to pass.
        Host.idle(1700);
        assertEquals("hidden 1.5 s after scrolling stops", View.INVISIBLE, top.getVisibility());

        grid.smoothScrollToPosition(60);
        Host.idle(300);
        // The grid is scrolled again first so the button is showing when clicked.
        top.performClick();
        Host.idle(1000);
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.INVISIBLE, top.getVisibility());
    }

    @Test
    public void tappingAnEmoteOpensThePlayerOrTheDownloadScreenWithItsExtras() throws Exception {
        launch();

        Intent local = tap(cell("Thumbs Up"));
        assertEquals(VideoActivity.class.getName(), local.getComponent().getClassName());
        // Every field of the emote is passed on as a string extra.
        for (String key : new String[]{"available", "image", "name", "rarity", "storage", "videoHQ", "videoLQ", "videoMQ"}) {
            assertTrue(key, local.hasExtra(key));
        }
        assertEquals("2131296256", local.getStringExtra("videoMQ"));
        // Building the player from this intent shows that the receiving screen reads the name from
        // these extras.
        assertEquals("Thumbs Up", ((TextView) Robolectric.buildActivity(VideoActivity.class, local).setup().get()
                .findViewById(R.id.itemName)).getText().toString());

        Intent cloud = tap(cell("Victory Dance"));
        assertEquals(DownloadActivity.class.getName(), cloud.getComponent().getClassName());
        assertEquals("cloud", cloud.getStringExtra("storage"));
        assertEquals("Victory Dance", ((TextView) Robolectric.buildActivity(DownloadActivity.class, cloud).setup().get()
                .findViewById(R.id.itemName)).getText().toString());
        // Opening the download screen leaves the tab's itemChangePending flag set.
        assertTrue(tab.itemChangePending);
    }

    @Test
    public void cloudEmoteOpensThePlayerOnceDownloadedAndTapsAreDebounced() throws Exception {
        launch();
        // Air Guitar is a cloud emote not on disk, so the first tap opens the download screen.
        View cell = cell("Air Guitar");
        assertNotNull(tap(cell));
        // Clicked at once, without tap's sleep, so it falls inside the 750 ms window.
        cell.performClick();
        assertNull("a second tap within 750 ms", shadowOf(activity).getNextStartedActivity());

        // Once the video file exists, the same cell opens the player instead. This shows the file
        // is checked at tap time, not when the cell was bound.
        assertTrue(videoFile("Air Guitar").createNewFile());
        Intent opened = tap(cell);
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Air Guitar", opened.getStringExtra("name"));
    }

    @Test
    public void reviewInfoIsRequestedAndStoredOnlyWhenTheRequestSucceeds() throws Exception {
        launch();
        // Under Robolectric the review request made at launch fails, and a failed request stores
        // nothing.
        assertNull("no Play Store here: the request fails", tab.reviewInfo);

        FakeReviewManager manager = new FakeReviewManager(activity);
        // FakeReviewManager completes with success, and EmotesCallback stores the result in
        // tab.reviewInfo on completion.
        manager.requestReviewFlow().addOnCompleteListener(new EmotesCallback(tab, 3));
        Host.idle(100);
        assertNotNull(tab.reviewInfo);
    }

    @Test
    public void adPlaceholdersGoAfter18EmotesThenEvery36AndShortListsEndWithOne() throws Exception {
        launch();
        // Pairs of list size before and after insertion. Under 18 a single ad is appended (5
        // becomes 6), and exactly 18 gets none. Past 18 an ad goes at index 18 and the next at 55,
        // 36 emotes later, so 54 becomes 55 and 55 becomes 57.
        int[][] cases = {{0, 0}, {5, 6}, {17, 18}, {18, 18}, {19, 20}, {54, 55}, {55, 57}};
        for (int[] c : cases) {
            ArrayList<Emotes> list = new ArrayList<>();
            for (int i = 0; i < c[0]; i++) {
                list.add(new Emotes("a", "i", "n" + i, "r", "local", "h", "l", "m", false, i));
            }
            tab.insertAdPlaceholders(list);
            assertEquals("size for " + c[0], c[1], list.size());
            for (int i = 0; i < list.size(); i++) {
                // Expected ad positions: 18 once the list had more than 18 emotes, 55 once it had
                // more than 54, or the last index for a list shorter than 18. An empty list stays
                // empty and checks nothing.
                boolean ad = (i == 18 && c[0] > 18) || (i == 55 && c[0] > 54) || (c[0] < 18 && i == c[0]);
                assertEquals(c[0] + " at " + i, ad, list.get(i).isAd());
            }
        }
    }

    @Test
    public void requestErrorShowsTheCacheAndKeepsWhatWasReadBeforeABrokenEntry() throws Exception {
        // The number under b cannot be read as an emote, so parsing stops there. Cached One, read
        // first, is kept and Cached Two after it is lost; this relies on the keys being read in
        // the order written.
        launchOffline("{\"a\":" + emote("Cached One", "local") + ",\"b\":5,\"c\":" + emote("Cached Two", "local") + "}");

        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Cached One"));
        assertFalse(texts.contains("Cached Two"));
        assertTrue(texts.contains("Error gathering data!"));
        // One cached emote plus its trailing ad row.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void requestErrorWithoutCacheShowsTheErrorAndRandomAsksToWait() throws Exception {
        launchOffline(null);
        // With no cache at all, the error message differs from the one shown over cached data.
        assertTrue(texts().contains("Error gathering data from the server!"));
        Host.idle(500);
        // After a further 500 ms the empty-list text appears.
        assertTrue(texts().toString(), texts().contains(activity.getString(R.string.array_empty)));

        // With no emotes loaded, the random button only asks the user to wait and starts nothing.
        activity.findViewById(R.id.random).performClick();
        Host.idle(300);
        assertTrue(texts().contains("Please wait until the emotes load!"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
