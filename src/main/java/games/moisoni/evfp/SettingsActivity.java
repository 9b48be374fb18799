/*
 * Builds the settings screen: it loads saved preferences into public fields, opens a billing
 * connection for two non-consumable products, and wires each row of the layout to a listener
 * object that is given this activity. The public fields, including billingConnector, are the state
 * that activity exposes to those listeners. onCreate must fill the fields before the views are set
 * up, because row visibility, the switch and the quality checkboxes all take their first state
 * from them. onDestroy ends the billing connection opened here, and onResume and
 * onWindowFocusChanged both reapply full-screen mode.
 */
package games.moisoni.evfp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import crash.CrashReporter;

import com.android.billingclient.api.BillingClient;

import app.clicklisteners.CacheClearClickListener;
import app.clicklisteners.CacheOptionClickListener;
import app.clicklisteners.AutoReplayCheckedListener;
import app.clicklisteners.SettingsPurchaseListener;
import app.clicklisteners.SettingsClickListener;
import app.clicklisteners.SettingsSupportClickListener;
import app.clicklisteners.VideoQualityCheckedListener;
import app.clicklisteners.VideosClearClickListener;
import app.clicklisteners.VideosOptionClickListener;

import androidx.appcompat.app.AppCompatActivity;

import app.util.UiHelper;
import app.util.PrefsHelper;
import ui.ViewUtils;
import storage.StorageUtils;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import java.util.ArrayList;

import billing.BillingConnector;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Purchase flags cached from preferences in onCreate; in this class they only decide which
     * rows start hidden.
     */
    public boolean adFree = false, hqVideosDownloadPass = false;
    public boolean autoReplay = true;
    /**
     * Quality index as mapped by the switch in onCreate: 0 high, 1 medium, 2 low; 2 is used when
     * nothing is saved, and HQ_QUALITY names index 0.
     */
    public int videoQuality = 2;
    public static final int HQ_QUALITY = 0;
    /**
     * Created and connected in onCreate and released in onDestroy; public so listeners holding
     * this activity can reach it.
     */
    public BillingConnector billingConnector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Read before any view is touched, since the visibility and checked states set below
        // depend on these values.
        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);
        hqVideosDownloadPass = PrefsHelper.getBoolean("userHasHqVideosDownloadPass", false);
        autoReplay = PrefsHelper.getBoolean("shouldAutoReplay", true);
        videoQuality = PrefsHelper.getInt("videoQuality", 2);

        // Product ids come from string resources and are registered as non-consumable, with
        // purchases acknowledged automatically.
        ArrayList<String> products = new ArrayList<>();
        products.add(getString(R.string.billing_remove_ads));
        products.add(getString(R.string.billing_hq_videos_download_pass));
        BillingConnector connector = new BillingConnector(this, getString(R.string.license_key));
        connector.nonConsumableIds = products;
        connector.shouldAutoAcknowledge = true;
        connector.shouldEnableLogging = true;
        connector.connect();
        billingConnector = connector;

        // Purchase results are routed to a listener that holds this activity.
        billingConnector.purchaseListener = new SettingsPurchaseListener(SettingsActivity.this);

        // remove ads

        RelativeLayout removeAdsLayout = findViewById(R.id.remove_ads_purchase);

        // The integer picks the action inside SettingsSupportClickListener: 0 for remove ads, 1
        // for the HQ pass, 2 for contact.
        removeAdsLayout.setOnClickListener(new SettingsSupportClickListener(SettingsActivity.this, 0));

        // The null check covers layouts that have no ads view; when adFree is set, that view is
        // hidden rather than the purchase row.
        if (adFree && findViewById(R.id.ads) != null) {
            findViewById(R.id.ads).setVisibility(View.GONE);
        }

        ViewUtils.addClickEffect(removeAdsLayout);

        // hq Downloads

        RelativeLayout hqVideosDownloadLayout = findViewById(R.id.hq_videos_download_pass_purchase);

        hqVideosDownloadLayout.setOnClickListener(new SettingsSupportClickListener(SettingsActivity.this, 1));

        // Once the pass is owned, the purchase row itself is hidden, so it can no longer be
        // clicked.
        if (hqVideosDownloadPass && findViewById(R.id.hq_videos_download_pass_purchase) != null) {
            findViewById(R.id.hq_videos_download_pass_purchase).setVisibility(View.GONE);
        }

        ViewUtils.addClickEffect(hqVideosDownloadLayout);

        // version name

        TextView versionName = findViewById(R.id.version_name);
        // getVersionName never returns an exception; on lookup failure it yields a fixed fallback
        // text.
        versionName.setText(getString(R.string.version_name, getVersionName()));

        // cache clear

        ImageView refreshCache = findViewById(R.id.refreshCacheSize);
        RelativeLayout deleteCache = findViewById(R.id.deleteCache);
        TextView cacheSize = findViewById(R.id.cacheSize);

        // The size is shown once at start; the refresh icon and delete row get the same TextView,
        // so they can rewrite it later.
        StorageUtils.showDirectorySize(this, "cache", cacheSize);

        refreshCache.setOnClickListener(new CacheOptionClickListener(SettingsActivity.this, cacheSize));
        deleteCache.setOnClickListener(new CacheClearClickListener(SettingsActivity.this, cacheSize));

        ViewUtils.addClickEffect(refreshCache);
        ViewUtils.addClickEffect(deleteCache);

        // videos clear

        ImageView refreshVideos = findViewById(R.id.refreshVideosSize);
        RelativeLayout deleteVideos = findViewById(R.id.deleteVideos);
        TextView videosSize = findViewById(R.id.videosSize);

        // Same pattern as the cache section, for the "videos" directory.
        StorageUtils.showDirectorySize(this, "videos", videosSize);

        refreshVideos.setOnClickListener(new VideosOptionClickListener(SettingsActivity.this, videosSize));
        deleteVideos.setOnClickListener(new VideosClearClickListener(SettingsActivity.this, videosSize));

        ViewUtils.addClickEffect(refreshVideos);
        ViewUtils.addClickEffect(deleteVideos);

        // auto replay

        SwitchCompat replaySwitch = findViewById(R.id.switch_replay);
        replaySwitch.setChecked(autoReplay);
        replaySwitch.setOnCheckedChangeListener(new AutoReplayCheckedListener(SettingsActivity.this));

        // video quality

        CheckBox highQuality = findViewById(R.id.checkHQ);
        CheckBox mediumQuality = findViewById(R.id.checkMQ);
        CheckBox lowQuality = findViewById(R.id.checkLQ);

        // Exactly one box is checked and that one is disabled, so it cannot be unchecked directly;
        // a saved value outside 0 to 2 matches no case and leaves all three boxes as the layout
        // defines them.
        switch (videoQuality) {
            case 0:
                highQuality.setChecked(true);
                mediumQuality.setChecked(false);
                lowQuality.setChecked(false);
                highQuality.setEnabled(false);
                break;
            case 1:
                mediumQuality.setChecked(true);
                highQuality.setChecked(false);
                lowQuality.setChecked(false);
                mediumQuality.setEnabled(false);
                break;
            case 2:
                lowQuality.setChecked(true);
                highQuality.setChecked(false);
                mediumQuality.setChecked(false);
                lowQuality.setEnabled(false);
                break;
        }

        // Each listener gets its own box first, then the other two, then the quality index it
        // stands for.
        highQuality.setOnCheckedChangeListener(new VideoQualityCheckedListener(SettingsActivity.this, highQuality, mediumQuality, lowQuality, 0));
        mediumQuality.setOnCheckedChangeListener(new VideoQualityCheckedListener(SettingsActivity.this, mediumQuality, highQuality, lowQuality, 1));
        lowQuality.setOnCheckedChangeListener(new VideoQualityCheckedListener(SettingsActivity.this, lowQuality, highQuality, mediumQuality, 2));

        // privacy policy

        RelativeLayout privacy = findViewById(R.id.privacyPolicy);
        // SettingsClickListener codes used here: 0 back, 1 share, 2 privacy policy, 3 rate.
        privacy.setOnClickListener(new SettingsClickListener(SettingsActivity.this, 2));

        ViewUtils.addClickEffect(privacy);

        // contact

        RelativeLayout contact = findViewById(R.id.contact);
        contact.setOnClickListener(new SettingsSupportClickListener(SettingsActivity.this, 2));

        ViewUtils.addClickEffect(contact);

        // share

        RelativeLayout share = findViewById(R.id.share);
        share.setOnClickListener(new SettingsClickListener(SettingsActivity.this, 1));

        ViewUtils.addClickEffect(share);

        // rate

        RelativeLayout rate = findViewById(R.id.rate);
        rate.setOnClickListener(new SettingsClickListener(SettingsActivity.this, 3));

        ViewUtils.addClickEffect(rate);

        ScrollView scrollView = findViewById(R.id.scrollView);
        // The decorator attaches itself to the scroll view when constructed, so the instance does
        // not need to be kept.
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView));

        findViewById(R.id.ic_back).setOnClickListener(new SettingsClickListener(SettingsActivity.this, 0));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is only ended when a client exists and reports ready; if the client was
        // never created or is not connected, nothing is called.
        BillingConnector connector = billingConnector;
        if (connector != null) {
            BillingClient billingClient = connector.billingClient;
            if (billingClient != null && billingClient.isReady()) {
                if (connector.shouldEnableLogging) {
                    Log.d("BillingConnector", "BillingConnector instance release: ending connection...");
                }
                connector.billingClient.endConnection();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full-screen mode is applied again on resume and whenever the window regains focus, e.g.
        // after a dialog closes.
        UiHelper.makeFullscreen(SettingsActivity.this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            UiHelper.makeFullscreen(SettingsActivity.this);
        }
    }

    /**
     * Reads versionName from the package manager; if the package lookup throws
     * NameNotFoundException, the error is recorded and "Not available" is returned.
     */
    public final String getVersionName() {
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            CrashReporter.getInstance().recordException(nameNotFound);
            versionName = "Not available";
        }
        return versionName;
    }

}
