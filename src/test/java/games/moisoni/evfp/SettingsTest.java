/*
 * Exercises the settings screen under Robolectric. It covers the purchase rows and how they hide
 * for owned items, the version row, the cache and video folder sizes with refresh and delete, the
 * auto-replay switch and the three exclusive quality boxes. It also covers the link rows, with
 * their intents and the snackbars shown when no app can handle them. Each test opens a fresh
 * SettingsActivity through open, and choices are read back from PrefsHelper to prove they were
 * stored, not only shown.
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
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.download.DispatchAdapter;
import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * setup takes the activity through create, start and resume with an explicit intent, without
     * going through the main screen.
     */
    private static ActivityController<SettingsActivity> open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits 300 ms of looper time so the snackbar is laid out and shown before the visible texts
     * are read.
     */
    private static boolean snackbarShows(Activity activity, String message) {
        Host.idle(300);
        return Host.visibleTexts(activity.getWindow().getDecorView()).contains(message);
    }

    /**
     * Writes a file of the given size filled with zero bytes, creating the folder first; an
     * existing file is overwritten.
     */
    private static void write(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void purchaseRowsFromMainStayUnpaidAndOwnedRowsHide() throws Exception {
        Host.serve();
        Activity main = Host.launchLauncher();
        // Reaching settings from the main screen's button checks that the two screens are wired
        // together and that the billing client exists by then.
        main.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Host.idle(500);

        assertNotNull(settings.billingConnector.billingClient);
        // These clicks must not start an activity either, since the null check below covers them
        // too.
        settings.findViewById(R.id.remove_ads_purchase).performClick();
        settings.findViewById(R.id.hq_videos_download_pass_purchase).performClick();
        // A purchase that comes back with a signature the licence key does not verify is refused.
        Purchase forged = new Purchase("{\"productId\":\"" + settings.getString(R.string.billing_remove_ads)
                + "\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "c2lnbmF0dXJl");
        // The purchase list is fed straight into the connector's dispatch as an OK query response,
        // the path that real query results take.
        new DispatchAdapter(settings.billingConnector).onQueryPurchasesResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(forged));
        Host.idle(300);
        // The unverified purchase is not recorded, starts nothing, leaves the ad-free flag false
        // and keeps both purchase rows showing.
        assertTrue(settings.billingConnector.purchasedProducts.isEmpty());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(PrefsHelper.getBoolean("userPrefersAdFree", false));
        assertTrue(settings.findViewById(R.id.ads).isShown());
        assertTrue(settings.findViewById(R.id.hq_videos_download_pass_purchase).isShown());

        // Ownership read from the prefs when the screen opens hides both rows, with no billing
        // answer needed.
        PrefsHelper.putBoolean("userPrefersAdFree", true);
        PrefsHelper.putBoolean("userHasHqVideosDownloadPass", true);
        SettingsActivity owned = open().get();
        assertEquals(View.GONE, owned.findViewById(R.id.ads).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.hq_videos_download_pass_purchase).getVisibility());
    }

    @Test
    public void versionRowShowsVersionNameOrNotAvailable() {
        SettingsActivity settings = open().get();
        assertEquals("Version 1.0", text(settings, R.id.version_name));

        // Removing the package makes the package lookup fail, which the screen turns into Not
        // available.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(settings.getPackageName());
        assertEquals("Not available", settings.getVersionName());
    }

    @Test
    public void cacheAndVideoSizesShowRefreshAndDelete() throws Exception {
        // A bare Activity gives the same app cache and external files folders that the settings
        // screen measures, before that screen is opened.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        File cache = app.getCacheDir();
        File videos = app.getExternalFilesDir("videos");
        write(new File(cache, "images"), "a.bin", 3000);
        write(videos, "Clip.mp4", 5000);
        SettingsActivity settings = open().get();
        // The cache size counts files in subfolders, here images/a.bin. Sizes are formatted with
        // the platform Formatter so the expected text matches the locale.
        assertEquals(Formatter.formatFileSize(settings, 3000), text(settings, R.id.cacheSize));
        assertEquals(Formatter.formatFileSize(settings, 5000), text(settings, R.id.videosSize));

        write(cache, "b.bin", 2000);
        write(videos, "Other.mp4", 45000);
        settings.findViewById(R.id.refreshCacheSize).performClick();
        settings.findViewById(R.id.refreshVideosSize).performClick();
        // Sizes change only when refreshed: 3000 plus 2000 bytes gives 5000, and 5000 plus 45000
        // gives 50000.
        assertEquals(Formatter.formatFileSize(settings, 5000), text(settings, R.id.cacheSize));
        assertEquals(Formatter.formatFileSize(settings, 50000), text(settings, R.id.videosSize));

        settings.findViewById(R.id.deleteCache).performClick();
        assertEquals(Formatter.formatFileSize(settings, 0), text(settings, R.id.cacheSize));
        // Deleting the cache empties the folder but keeps the folder itself, and leaves the two
        // videos alone.
        assertTrue(cache.isDirectory() && cache.list().length == 0);
        assertEquals(2, videos.list().length);
        settings.findViewById(R.id.deleteVideos).performClick();
        assertEquals(Formatter.formatFileSize(settings, 0), text(settings, R.id.videosSize));
        assertTrue(videos.isDirectory() && videos.list().length == 0);
    }

    @Test
    public void autoReplaySwitchStoresTheChoice() {
        SettingsActivity settings = open().get();
        View replay = settings.findViewById(R.id.switch_replay);
        // Each default passed to getBoolean is the opposite of the expected value, so only a value
        // the switch wrote can pass. The first click stores false, the second true.
        replay.performClick();
        assertFalse(PrefsHelper.getBoolean("shouldAutoReplay", true));
        replay.performClick();
        assertTrue(PrefsHelper.getBoolean("shouldAutoReplay", false));
    }

    @Test
    public void qualityBoxesStayExclusiveAndStoreTheChoice() {
        String hqInfo = "HQ videos are very large and will take up more space on your phone!";
        SettingsActivity settings = open().get();
        CheckBox[] boxes = {settings.findViewById(R.id.checkHQ), settings.findViewById(R.id.checkMQ),
                settings.findViewById(R.id.checkLQ)};
        // Quality 2 is the third box. At first the key may be missing, and the default of 2 in
        // assertChosen matches it.
        assertChosen(boxes, 2);
        boxes[0].performClick();
        assertChosen(boxes, 0);
        // Choosing the first box shows a warning about the size of HQ videos.
        assertTrue(snackbarShows(settings, hqInfo));
        boxes[1].performClick();
        assertChosen(boxes, 1);
        boxes[2].performClick();
        assertChosen(boxes, 2);

        PrefsHelper.putInt("videoQuality", 1);
        SettingsActivity reopened = open().get();
        assertChosen(new CheckBox[]{reopened.findViewById(R.id.checkHQ), reopened.findViewById(R.id.checkMQ),
                reopened.findViewById(R.id.checkLQ)}, 1);
        // Restoring a stored choice on open checks its box without showing the warning.
        assertFalse(snackbarShows(reopened, hqInfo));
    }

    /**
     * The chosen box must be checked and disabled so it cannot be unticked, the other two
     * unchecked and enabled, and the stored quality must match.
     */
    private static void assertChosen(CheckBox[] boxes, int quality) {
        for (int i = 0; i < 3; i++) {
            assertEquals("box " + i, i == quality, boxes[i].isChecked());
            assertEquals("box " + i, i != quality, boxes[i].isEnabled());
        }
        assertEquals(quality, PrefsHelper.getInt("videoQuality", 2));
    }

    @Test
    public void linkRowsStartTheirIntentsOrExplainAndBackCloses() {
        SettingsActivity settings = open().get();
        settings.findViewById(R.id.privacyPolicy).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://developer.example/privacypolicy", privacy.getDataString());

        settings.findViewById(R.id.contact).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The send intent carries a selector with a mailto address, so only email apps are
        // offered.
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject ends with the same version name that the version row shows.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" version: 1.0"));

        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share text is wrapped in a chooser, and the inner intent is read from the chooser's
        // EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=games.moisoni.evfp",
                share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=games.moisoni.evfp", rate.getDataString());
        // The flags are compared as one exact value.
        assertEquals(0x48080000, rate.getFlags());

        // With nothing installed to handle them, each row explains instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.contact).performClick();
        assertTrue(snackbarShows(settings, "No email app found on this phone!"));
        settings.findViewById(R.id.rate).performClick();
        assertTrue(snackbarShows(settings, "No browser app found on this phone!"));

        settings.findViewById(R.id.ic_back).performClick();
        // The back icon finishes the screen.
        assertTrue(settings.isFinishing());
    }
}
