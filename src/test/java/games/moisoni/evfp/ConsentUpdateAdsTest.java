/*
 * Drives the consent, in-app update and ad flows inside Robolectric while the test controls the
 * main looper. The consent form is found by scanning the main queue for its pending
 * FormTimeoutRunnable, and its page load is finished by calling the form's WebViewClient by hand.
 * An interstitial load is detected by the activity's interstitialAd field turning null after
 * Host.idle. Update flows run against a recording FakeAppUpdateManager swapped into the activity.
 * Static flags on MainActivity and AppOpenAdHelper carry across tests, so each test resets them
 * first.
 */
package games.moisoni.evfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import a4.AdView;
import app.clicklisteners.ConsentFlowListener;
import app.clicklisteners.MainConsentListener;
import app.core.Clock;
import app.util.PrefsHelper;
import appopen.AppOpenAd;
import g5.FormTimeoutRunnable;
import games.moisoni.evfp.helpers.AppOpenAdHelper;
import j4.InterstitialAd;

/** Consent, in-app update and ads through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConsentUpdateAdsTest {
    @Before
    public void freshStatics() {
        MainActivity.interstitialEnabled = false;
        MainActivity.overlayVisible = false;
        MainActivity.adsRequested = false;
        AppOpenAdHelper.appOpenAdsEnabled = true;
        Host.serve();
    }

    /** The launcher activity, created and resumed; the looper is not run further. */
    private static ActivityController<MainActivity> start() {
        // getLaunchIntentForPackage gives the manifest's launcher intent, so the activity starts
        // with the intent a launcher tap would send.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate and resume, then makes the window visible, in
        // that order.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The consent form whose load loadConsentForm started last (its timeout is still pending). */
    private static Clock loadingForm() {
        Clock form = null;
        // mMessages is the head of the queue's private linked list of pending messages, and each
        // step follows next. A later match overwrites an earlier one, and null means no form load
        // has a timeout pending.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof FormTimeoutRunnable) {
                form = ((FormTimeoutRunnable) m.getCallback()).form;
            }
        }
        return form;
    }

    private static WebViewClient client(Clock form) {
        // shadowOf reads the WebViewClient that the form set on its view, so the tests can call
        // its callbacks directly.
        return shadowOf(form.formView).getWebViewClient();
    }

    /** Whether the trigger starts the main interstitial load (answered "no fill") and sets adsRequested. */
    private static boolean loadsInterstitial(MainActivity main, Runnable trigger) {
        // Both markers are reset first, so only the trigger can turn adsRequested true and empty
        // interstitialAd.
        MainActivity.adsRequested = false;
        main.interstitialAd = new InterstitialAd();
        trigger.run();
        Host.idle(100);
        // The assertEquals ties that null to adsRequested, so a load cannot pass without the flag,
        // nor the flag without a load.
        boolean loaded = main.interstitialAd == null;
        assertEquals(loaded, MainActivity.adsRequested);
        return loaded;
    }

    private static void pageFinished(Clock form) {
        // After this call, status 2 shows the dialog, and the other statuses go on to load the
        // interstitial, as the tests below check.
        client(form).onPageFinished(form.formView, form.formConfig.baseUrl);
    }

    @Test
    public void withoutStoredConsentTheInterstitialLoadStartsAndGetsNoFill() {
        MainActivity main = start().get();
        // The idle lets the start-up consent check finish and the first ad request be answered.
        Host.idle(100);

        assertTrue(MainActivity.adsRequested);
        assertNull(loadingForm());
        assertNull(main.interstitialAd);
        // With no form offered, a form request fails and loads the interstitial as well.
        assertTrue(loadsInterstitial(main, main::loadConsentForm));
    }

    @Test
    public void storedStatusTwoShowsTheFormOnceAndAcceptingLoadsTheInterstitial() {
        // The status is stored before start, so the activity reads status 2 when it first asks for
        // a form.
        PrefsHelper.putInt("consent_status", 2);
        MainActivity main = start().get();
        Clock form = loadingForm();
        assertNotNull(form);
        assertFalse(MainActivity.adsRequested);

        // With status 2, finishing the page shows the dialog instead of loading an ad.
        assertFalse(loadsInterstitial(main, () -> pageFinished(form)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(form.dialog, dialog);

        // The user taps the form's link: status 3 is stored, the form closes and is loaded again.
        assertTrue(client(form).shouldOverrideUrlLoading(form.formView, "consent://dismiss?status=3"));
        assertFalse(dialog.isShowing());
        assertEquals(3, PrefsHelper.getInt("consent_status", 0));
        Clock again = loadingForm();
        // A different object proves that a fresh load started rather than the old form being
        // reused.
        assertNotSame(form, again);
        assertTrue(loadsInterstitial(main, () -> pageFinished(again)));
        // Only one dialog was ever shown, because the second form, seen under status 3, loads the
        // ad without showing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void consentStatusesDecideTheInterstitialLoad() {
        PrefsHelper.putInt("consent_status", 1);
        MainActivity main = start().get();
        // Each pass stores a status, starts a new form and finishes its page. Only status 2 keeps
        // the interstitial from loading: status 1 gives true, and status 2 gives false.
        for (int status : new int[]{0, 1, 2, 3}) {
            PrefsHelper.putInt("consent_status", status);
            main.loadConsentForm();
            Clock form = loadingForm();
            assertEquals("status " + status, status != 2, loadsInterstitial(main, () -> pageFinished(form)));
        }
        // A shown form cannot show twice: its dismiss listener gets the error and loads a new form.
        PrefsHelper.putInt("consent_status", 2);
        main.loadConsentForm();
        Clock form = loadingForm();
        pageFinished(form);
        assertTrue(form.shown.get());
        // Mode 2 of MainConsentListener is handed the form that already showed, and the new
        // pending timeout checked next shows that a fresh load began.
        new MainConsentListener(main, 2).onFormLoaded(form);
        assertNotSame(form, loadingForm());

        // A form that times out loads the interstitial too.
        PrefsHelper.putInt("consent_status", 3);
        main.loadConsentForm();
        // Idling 10000 runs the pending FormTimeoutRunnable, so the form's timeout is no longer
        // than that.
        assertTrue(loadsInterstitial(main, () -> Host.idle(10000)));

        // Ad-free: nothing loads.
        PrefsHelper.putBoolean("userPrefersAdFree", true);
        MainActivity adFree = start().get();
        Clock adFreeForm = loadingForm();
        assertFalse(loadsInterstitial(adFree, () -> pageFinished(adFreeForm)));
        assertFalse(loadsInterstitial(adFree, adFree::loadConsentForm));
    }

    /** The library's fake manager, recording the availability each started update flow saw. */
    static final class RecordingUpdateManager extends FakeAppUpdateManager {
        /**
         * Availabilities are recorded in call order before each flow starts. In Play Core's
         * UpdateAvailability, 2 is UPDATE_AVAILABLE and 3 is
         * DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS.
         */
        final List<Integer> started = new ArrayList<>();

        RecordingUpdateManager(Activity activity) {
            super(activity);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            started.add(info.updateAvailability());
            // Delegating keeps FakeAppUpdateManager's own flow state, which isImmediateFlowVisible
            // and userAcceptsUpdate depend on.
            return super.startUpdateFlowForResult(info, type, activity, requestCode);
        }
    }

    @Test
    public void updateInProgressIsResumedOnResume() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // The activity creates its own manager on start; the test then replaces it so that flows
        // are recorded.
        assertNotNull(main.appUpdateManager);

        RecordingUpdateManager updates = new RecordingUpdateManager(main);
        main.appUpdateManager = updates;
        // 7 is the available version code. With an update merely available, the pause and resume
        // below start no flow.
        updates.setUpdateAvailable(7);
        controller.pause().resume();
        Host.idle(100);
        assertTrue(updates.started.isEmpty());

        // ConsentFlowListener in mode 1 receives the update info as a success listener and starts
        // the immediate flow for availability 2.
        updates.getAppUpdateInfo().addOnSuccessListener(new ConsentFlowListener(main, 1));
        Host.idle(100);
        assertTrue(updates.isImmediateFlowVisible());
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        // With the update accepted and its download started, the manager reports availability 3,
        // so this resume restarts the flow, giving [2, 3].
        controller.pause().resume();
        Host.idle(100);
        assertEquals(List.of(2, 3), updates.started);
    }

    @Test
    public void createStartsAnImmediateUpdateOnlyWhenAvailableAndAllowed() {
        MainActivity main = start().get();
        RecordingUpdateManager updates = new RecordingUpdateManager(main);
        main.appUpdateManager = updates;
        updates.setUpdateNotAvailable();
        updates.getAppUpdateInfo().addOnSuccessListener(new ConsentFlowListener(main, 1));
        // The second argument is the allowed update type: 0 is AppUpdateType.FLEXIBLE and 1 is
        // IMMEDIATE, so only the third listener starts a flow.
        updates.setUpdateAvailable(7, 0);
        updates.getAppUpdateInfo().addOnSuccessListener(new ConsentFlowListener(main, 1));
        Host.idle(100);
        assertTrue(updates.started.isEmpty());
        updates.setUpdateAvailable(7, 1);
        updates.getAppUpdateInfo().addOnSuccessListener(new ConsentFlowListener(main, 1));
        Host.idle(100);
        assertEquals(List.of(2), updates.started);
    }

    @Test
    public void bannersLoadThroughTheStandInAndNothingIsShownAsPaid() throws Exception {
        MainActivity main = start().get();
        Host.settle();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Type 0 rows are native ad cells, as in the span lookups, and none of their template
        // views may be visible.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == 0) {
                assertFalse(grid.findViewHolderForAdapterPosition(i).itemView
                        .findViewById(R.id.native_ad_template_view).isShown());
            }
        }
        // Clicking the first cell starts DownloadActivity; its intent is taken from the shadow and
        // built into a real activity.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertBanner(download);

        main.tabLayout.getTabAt(1).select();
        Host.settle();
        main.findViewById(R.id.outfits).performClick();
        ActivityController<CosmeticsActivity> cosmetics = Robolectric.buildActivity(CosmeticsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Host.settle();
        AdView banner = assertBanner(cosmetics.get());
        assertNull(cosmetics.get().interstitialAd);
        Configuration landscape = new Configuration(cosmetics.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity in landscape, and assertNotSame shows the
        // banner is built again rather than kept.
        cosmetics.configurationChange(landscape);
        assertNotSame(banner, assertBanner(cosmetics.get()));

        main.findViewById(R.id.maps).performClick();
        CosmeticsActivity maps = Robolectric.buildActivity(CosmeticsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Host.settle();
        maps.findViewById(R.id.native_ad_map).performClick();
        // Clicking the map's native ad slot still leaves no ad template visible.
        assertFalse(maps.findViewById(R.id.native_ad_template_view).isShown());

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(main, DetailsActivity.class).putExtra("key", "Cosmetics").putExtra("name", "Item")).setup().get();
        Host.idle(100);
        assertBanner(details);

        main.settingsButton.performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(settings.findViewById(R.id.remove_ads_purchase).isShown());
        assertTrue(settings.findViewById(R.id.hq_videos_download_pass_purchase).isShown());
    }

    private static AdView assertBanner(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // Exactly one child is allowed, so a second banner added to the container would fail here.
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertNotNull(banner.n.i);
        assertEquals(View.VISIBLE, banner.getVisibility());
        return banner;
    }

    @Test
    public void appOpenAdShowsOnlyWhenEnabledAndUnderFourHoursOld() {
        MainActivity main = start().get();
        AppOpenAdHelper helper = new AppOpenAdHelper((AppManager) RuntimeEnvironment.getApplication());
        helper.currentActivity = main;
        AppOpenAd ad = new AppOpenAd();
        helper.appOpenAd = ad;
        // 4 × 3600 × 1000 = 14,400,000 ms. An ad stamped exactly that long ago is already too old,
        // because a little more time has passed by the time of the check.
        long fourHours = 4 * 3600 * 1000L;
        helper.loadTimeMillis = new Date().getTime() - fourHours;
        assertFalse(helper.isAdAvailable());
        helper.onStart(main);
        assertNull(ad.fullScreenContentCallback);
        // Once consent was asked, a resume replaces the expired ad: the new load answers "no fill".
        MainActivity.adsRequested = true;
        helper.onActivityResumed(main);
        Host.idle(100);
        assertNull(helper.appOpenAd);

        helper.appOpenAd = ad;
        // Sixty seconds younger, at 3 h 59 min, the ad is inside the window and counts as
        // available.
        helper.loadTimeMillis = new Date().getTime() - fourHours + 60000;
        assertTrue(helper.isAdAvailable());
        // loadAd keeps an ad that is still available: the same object is there after the idle.
        helper.loadAd();
        Host.idle(100);
        assertEquals(ad, helper.appOpenAd);
        AppOpenAdHelper.appOpenAdsEnabled = false;
        helper.onStart(main);
        // Disabled app-open ads leave an available ad unshown.
        assertNull(ad.fullScreenContentCallback);

        AppOpenAdHelper.appOpenAdsEnabled = true;
        helper.onStart(main);
        // An attached callback is the sign that onStart tried to show the ad.
        assertNotNull(ad.fullScreenContentCallback);
        // The stand-in cannot show it: the ad is dropped and app-open ads stay enabled.
        Host.idle(100);
        assertNull(helper.appOpenAd);
        assertTrue(AppOpenAdHelper.appOpenAdsEnabled);

        // onAdShown is called by hand to play out a successful show, and it turns app-open ads
        // off.
        ad.fullScreenContentCallback.onAdShown();
        assertFalse(AppOpenAdHelper.appOpenAdsEnabled);
        helper.appOpenAd = ad;
        ad.fullScreenContentCallback = null;
        helper.onStart(main);
        // With app-open ads off, even an available, unused ad gets no callback.
        assertNull(ad.fullScreenContentCallback);
    }
}
