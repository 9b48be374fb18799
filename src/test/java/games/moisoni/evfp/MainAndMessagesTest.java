/*
 * Checks the main screen and the messages screen through Robolectric. It covers the launcher's
 * buttons and three tab pages, the unread badge worked out from the server's list and the stored
 * seen list, and the messages list with its expandable texts and scroll button. It also covers the
 * resume counter that decides when the main interstitial ad shows. The static flags on
 * MainActivity outlive a single test, so freshStatics resets them before each one, and start hands
 * back the ActivityController so a test can drive pause, stop and resume itself.
 */
package games.moisoni.evfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.clicklisteners.MainAdLoadCallback;
import app.util.PrefsHelper;
import games.moisoni.evfp.ui.ExpandableText;
import j4.InterstitialAd;

/** Start, tabs, messages badge and messages screen. */
@RunWith(RobolectricTestRunner.class)
public class MainAndMessagesTest {
    @Before
    public void freshStatics() {
        // These statics keep their values from one test to the next, and other screens set them
        // (as the emote tap in EmotesTabTest does), so each test starts from false.
        MainActivity.interstitialEnabled = false;
        MainActivity.overlayVisible = false;
        MainActivity.adsRequested = false;
        Host.serve();
    }

    /** The launcher activity under a controller, so a test can pause and resume it. */
    static ActivityController<MainActivity> start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start and resume, and settle then waits for the server's answers.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Host.settle();
        return controller;
    }

    private static MessagesActivity openMessages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class);
        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        // 100 ms lets the list adapter bind its first rows.
        Host.idle(100);
        return screen;
    }

    private static List<String> texts(android.app.Activity activity) {
        return Host.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void startShowsButtonsAndThreeTabPagesAndSettingsOpens() throws Exception {
        MainActivity main = (MainActivity) Host.launchLauncher();

        assertNotNull(PrefsHelper.prefs);
        assertTrue(main.settingsButton.isShown() && main.messagesButton.isShown());
        assertEquals(3, main.viewPager.getAdapter().getItemCount());
        assertEquals(0, main.viewPager.getCurrentItem());
        main.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingATabShowsItsPageAndSwipingSelectsTheTab() throws Exception {
        // Taken before start, so the final check can tell that the screen's own request threads
        // are gone.
        long threads = Host.volleyThreads();
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();

        main.tabLayout.getTabAt(2).view.performClick();
        Host.idle(500);
        assertEquals(2, main.viewPager.getCurrentItem());

        // A positive drag moves the pages right, bringing the previous page in: ten steps of 20 px
        // take the pager from page 2 back to page 1.
        main.viewPager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            main.viewPager.fakeDragBy(20);
            Host.idle(20);
        }
        main.viewPager.endFakeDrag();
        Host.idle(1000);
        assertEquals(1, main.viewPager.getCurrentItem());
        // The tab strip follows the swipe, not only the tap.
        assertEquals(1, main.tabLayout.getSelectedTabPosition());
        assertTrue(main.findViewById(R.id.outfits).isShown());
        // Leaving ends the request queues of the screen and of its Emotes and Store pages.
        controller.pause().stop().destroy();
        Host.awaitVolleyThreads(threads);
    }

    @Test
    public void badgeCountsVisibleMessagesNotSeenAndStaysHiddenOnceSeen() throws Exception {
        MainActivity main = (MainActivity) Host.launchLauncher();
        // messages.json has visible ids 1, 3 and 4 and a hidden id 2.
        assertEquals(View.VISIBLE, main.messagesBadge.getVisibility());
        // 3 is the number of visible ids that are not in the seen list, which is empty at first.
        assertEquals("3", main.messagesBadge.getText().toString());

        // Opening the messages stores the visible ids as seen, so a newly started screen finds
        // none unseen and hides the badge.
        main.messagesButton.performClick();
        main = start().get();
        assertEquals(View.GONE, main.messagesBadge.getVisibility());
    }

    @Test
    public void badgeCountsOnlyIdsMissingFromTheSeenList() throws Exception {
        // Id 3 is both seen and visible, and 9 is seen but not on the server. Only 1 and 4 remain,
        // so the count is 2; seen ids the server no longer lists change nothing.
        PrefsHelper.putString("previousVisibleMessages", "[{\"visible\":true,\"id\":3},{\"visible\":true,\"id\":9}]");
        MainActivity main = (MainActivity) Host.launchLauncher();

        assertEquals("2", main.messagesBadge.getText().toString());
    }

    @Test
    public void messagesButtonOpensTheReversedListThatExpandsAndCloses() throws Exception {
        MainActivity main = (MainActivity) Host.launchLauncher();

        main.messagesButton.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, main.messagesBadge.getVisibility());
        // The seen list is rewritten as every visible message in ascending id order, leaving out
        // the hidden id 2.
        assertEquals("[{\"visible\":true,\"id\":1},{\"visible\":true,\"id\":3},{\"visible\":true,\"id\":4}]",
                PrefsHelper.getString("previousVisibleMessages", null));
        // Opening messages also sets both flags, so the next resume counts toward the
        // interstitial.
        assertTrue(MainActivity.overlayVisible && MainActivity.interstitialEnabled);

        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class, next).setup().get();
        Host.idle(100);
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.contains("Developer messages"));
        // The screen lists messages in reverse of the stored order, so the checked dates appear
        // latest first, and the hidden message's date is absent.
        assertTrue(texts.indexOf("2024-04-01") < texts.indexOf("2024-03-15")
                && texts.indexOf("2024-03-15") < texts.indexOf("2024-01-10"));
        assertFalse(texts.contains("2024-02-02"));
        // The info text is hidden as soon as there is a message to show.
        assertEquals(View.GONE, screen.infoText.getVisibility());

        ExpandableText longText = (ExpandableText) screen.recyclerView.getChildAt(1).findViewById(R.id.itemMessage);
        String full = longText.original_text.toString();
        // The long message shows its first 201 characters followed by ...more, and each click
        // toggles between the full text and that cut form.
        assertEquals(full.substring(0, 201) + "...more", longText.getText().toString());
        longText.performClick();
        assertEquals(full, longText.getText().toString());
        longText.performClick();
        assertTrue(longText.getText().toString().endsWith("...more"));
        ExpandableText shortText = (ExpandableText) screen.recyclerView.getChildAt(0).findViewById(R.id.itemMessage);
        // A message short enough is shown whole, with no suffix.
        assertEquals("The store tab now shows featured items first.", shortText.getText().toString());

        screen.findViewById(R.id.ic_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingTheMessagesPopupMovesTheMainInterstitialCounter() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        main.messagesButton.performClick();
        controller.pause();
        ActivityController<MessagesActivity> popup = Robolectric.buildActivity(MessagesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // As on a device: an opaque window stops the screen beneath it, a translucent one only pauses it.
        TypedArray window = popup.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        // Robolectric does not stop the screen underneath on its own, so the popup theme's
        // windowIsTranslucent attribute decides whether main is stopped and later restarted. false
        // is used when the theme leaves it unset.
        boolean translucent = window.getBoolean(0, false);
        window.recycle();
        if (!translucent) {
            controller.stop();
        }
        popup.get().findViewById(R.id.ic_back).performClick();
        popup.pause().stop().destroy();
        if (!translucent) {
            controller.restart();
        }
        controller.resume();
        // Closing the popup and resuming main raises the counter from 0 to 1; the flags set by the
        // messages button make this resume count.
        assertEquals(1, PrefsHelper.getInt("mainInterstitialAd", 0));
    }

    @Test
    public void messagesScreenShowsErrorWithNothingCachedAndEmptyTextLater() {
        MessagesActivity screen = openMessages();
        // With nothing cached and the request failing, the error text shows.
        assertTrue(texts(screen).contains("Error gathering messages from the server!"));

        // Any cached object, even an empty one, replaces the error with the normal loading flow.
        PrefsHelper.putString("messagesJsonObject", "{}");
        screen = openMessages();
        assertFalse(texts(screen).contains("Error gathering messages from the server!"));
        assertEquals("Loading…", screen.infoText.getText().toString());
        Host.idle(400);
        // An empty message list turns the loading text into the empty text within 400 ms and hides
        // the progress bar.
        assertEquals("Nothing to show here.", screen.infoText.getText().toString());
        assertTrue(screen.infoText.isShown());
        assertFalse(screen.findViewById(R.id.progressBarRecycler).isShown());
    }

    @Test
    public void scrollTopButtonAppearsPastTheFirstRowsAndScrollsBack() {
        // 30 cached messages, enough for the list to scroll well past its first rows.
        StringBuilder json = new StringBuilder("{");
        for (int i = 1; i <= 30; i++) {
            json.append(i > 1 ? "," : "").append("\"m").append(i).append("\":{\"date\":\"d").append(i)
                    .append("\",\"message\":\"text ").append(i).append("\",\"visible\":true,\"id\":").append(i).append('}');
        }
        PrefsHelper.putString("messagesJsonObject", json.append('}').toString());
        MessagesActivity screen = openMessages();
        View top = screen.findViewById(R.id.smoothScrollTop);
        assertEquals(View.INVISIBLE, top.getVisibility());

        screen.recyclerView.scrollToPosition(20);
        Host.idle(100);
        // Jumping to item 20 brings the button up. Clicking it scrolls back to 0 within the 3000
        // ms given and hides the button again.
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        Host.idle(3000);
        assertEquals(0, screen.layoutManager.findFirstVisibleItemPosition());
        assertEquals(View.INVISIBLE, top.getVisibility());
    }

    @Test
    public void resumeCountsTheMainInterstitialUpToThreeAndShowsOnlyALoadedAd() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // With no ad loaded and interstitialEnabled false, a resume does not count.
        main.interstitialAd = null;
        controller.pause().resume();
        assertEquals(0, PrefsHelper.getInt("mainInterstitialAd", 0));

        MainActivity.interstitialEnabled = true;
        // Each counted resume adds one, up to a cap of 3; a fourth resume stays at 3.
        for (int expected : new int[]{1, 2, 3, 3}) {
            controller.pause().resume();
            assertEquals(expected, PrefsHelper.getInt("mainInterstitialAd", 0));
        }
        // A loaded ad handed to the app's own load callback is shown on the next counted resume.
        new MainAdLoadCallback(main).onAdLoaded(new InterstitialAd());
        InterstitialAd ad = main.interstitialAd;
        controller.pause().resume();
        // With a loaded ad, the next resume resets the counter to 0 and hands the ad a content
        // callback.
        assertEquals(0, PrefsHelper.getInt("mainInterstitialAd", 0));
        assertNotNull(ad.contentCallback);
        Host.idle(100);
        // The stand-in cannot show it: the ad is dropped and a new load answers "no fill".
        assertNull(main.interstitialAd);
    }
}
