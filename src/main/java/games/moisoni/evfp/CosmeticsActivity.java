/*
 * Shows one cosmetics category picked by the "cosmetic" intent extra and, unless the stored
 * ad-free preference is true, runs a banner and an interstitial beside it. onCreate maps the extra
 * to a pair of JSON keys handed to a CosmeticsFragment, or to a dedicated fragment for maps and
 * nameplates. The banner is rebuilt on portrait or landscape changes, and its AdManager is
 * resumed, paused and destroyed with the activity. The interstitial is requested in onCreate
 * through CosmeticsLoadCallback, and onResume shows it every fourth time a persisted counter is
 * checked while the static interstitialEnabled flag is set; onStop clears that flag.
 */
package games.moisoni.evfp;

import a4.AdRequest;
import a4.AdSize;
import a4.AdView;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.internal.ads.b0_2;

import app.clicklisteners.CosmeticsLoadCallback;

import app.cosmetics.CosmeticsFragment;
import app.cosmetics.MapSelectorFragment;
import app.cosmetics.NameplatesFragment;

import helpers.DisplayUtils;

import androidx.appcompat.app.AppCompatActivity;

import adsinternal.AdManager;

import logging.Logger;

import j4.InterstitialAd;

import app.util.PrefsHelper;
import app.util.UiHelper;

public class CosmeticsActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance; onResume only advances the counter while it is
     * true.
     */
    public static boolean interstitialEnabled;
    /**
     * Static overlay flag: while set, losing window focus fades transparent_background in and
     * regaining focus fades it out and clears the flag.
     */
    public static boolean overlayVisible;
    /**
     * Not assigned in this class; onResume shows it only when non-null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Read in onCreate; when true it skips banner and interstitial loading, the counter and the
     * rotation reload.
     */
    public boolean adFree = false;
    /**
     * Replaced by each loadBanner call; the lifecycle methods act on the current one.
     */
    public AdView bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cosmetics);

        // Defaults to false, so ads run unless the preference was stored as true.
        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);

        // The extra is matched by substring in the order of the chain below, so a value naming
        // several categories takes the first match, e.g. "weapons_outfits" selects the outfits
        // keys.
        final String cosmetic = getIntent().getStringExtra("cosmetic");
        
        if (cosmetic != null) {
            String jsonArrayKey;
            String jsonObjectKey;

            if (cosmetic.contains("outfits")) {
                jsonArrayKey = "outfitsJsonArray";
                jsonObjectKey = "outfitsJsonObject";
            } else if (cosmetic.contains("weapons")) {
                jsonArrayKey = "weaponsJsonArray";
                jsonObjectKey = "weaponsJsonObject";
            } else if (cosmetic.contains("backpacks")) {
                jsonArrayKey = "backpacksJsonArray";
                jsonObjectKey = "backpacksJsonObject";
            } else if (cosmetic.contains("helmets")) {
                jsonArrayKey = "helmetsJsonArray";
                jsonObjectKey = "helmetsJsonObject";
            } else if (cosmetic.contains("ranks")) {
                jsonArrayKey = "ranksJsonArray";
                jsonObjectKey = "ranksJsonObject";
            } else if (cosmetic.contains("parachutes")) {
                jsonArrayKey = "parachutesJsonArray";
                jsonObjectKey = "parachutesJsonObject";
            } else if (cosmetic.contains("hairstyles")) {
                jsonArrayKey = "hairstylesJsonArray";
                jsonObjectKey = "hairstylesJsonObject";
            } else if (cosmetic.contains("makeups")) {
                jsonArrayKey = "makeupsJsonArray";
                jsonObjectKey = "makeupsJsonObject";
            } else if (cosmetic.contains("faces")) {
                jsonArrayKey = "facesJsonArray";
                jsonObjectKey = "facesJsonObject";
            } else if (cosmetic.contains("charms")) {
                jsonArrayKey = "charmsJsonArray";
                jsonObjectKey = "charmsJsonObject";
            } else if (cosmetic.contains("emblems")) {
                jsonArrayKey = "emblemsJsonArray";
                jsonObjectKey = "emblemsJsonObject";
            } else if (cosmetic.contains("poses")) {
                jsonArrayKey = "posesJsonArray";
                jsonObjectKey = "posesJsonObject";
            } else if (cosmetic.contains("vehicles")) {
                jsonArrayKey = "vehiclesJsonArray";
                jsonObjectKey = "vehiclesJsonObject";
            } else {
                // Maps and nameplates get their own fragments and no JSON keys; any other value
                // leaves the frame empty.
                if (cosmetic.contains("maps"))
                    showFragment(new MapSelectorFragment());
                else if (cosmetic.contains("nameplates"))
                    showFragment(new NameplatesFragment());

                jsonArrayKey = null;
                jsonObjectKey = null;
            }

            // Every branch sets both keys together, so this holds exactly when a JSON category
            // matched.
            if (jsonArrayKey != null || jsonObjectKey != null)
                showJsonFragment(cosmetic, jsonArrayKey, jsonObjectKey);
        }
        
        if (!adFree) {
            loadBanner();
            loadInterstitial();
        }
    }

    /**
     * Replaces whatever sits in fragment_frame. commit() is asynchronous, so the fragment is not
     * yet attached when showJsonFragment sets its arguments right after this call.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.commit();
    }

    public final void showJsonFragment(String name, String jsonArrayKey, String jsonObjectKey) {
        Fragment fragment = new CosmeticsFragment();

        showFragment(fragment);
        Bundle bundle = new Bundle();
        // CosmeticsFragment receives the extra under "name" along with the two JSON keys.
        bundle.putString("name", name);
        bundle.putString("jsonArrayKey", jsonArrayKey);
        bundle.putString("jsonObjectKey", jsonObjectKey);
        fragment.setArguments(bundle);
    }

    /**
     * Builds a fresh AdView in ad_view_container; removeAllViews drops the previous banner so only
     * one is shown.
     */
    public final void loadBanner() {
        FrameLayout container = findViewById(R.id.ad_view_container);
        // A banner replaced after rotation has its controller destroyed first, as in onDestroy.
        if (bannerView != null && bannerView.n.i != null) {
            try {
                bannerView.n.i.destroy();
            } catch (RemoteException e) {
                Logger.error("#007 Could not call remote method.", e);
            }
        }
        bannerView = new AdView(this);
        bannerView.setAdUnitId(getString(R.string.cosmetics_banner_ad));
        container.removeAllViews();
        container.addView(bannerView);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        AdSize adSize = DisplayUtils.getAdSize(this);

        // The ad unit id and size are both set before loadAd issues the request.
        bannerView.setAdSize(adSize);

        bannerView.loadAd(adRequest);
    }

    /**
     * The result arrives later in CosmeticsLoadCallback, which is given this activity; nothing
     * here stores the ad.
     */
    public final void loadInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        InterstitialAd.load(this, getString(R.string.cosmetics_interstitial_ad), adRequest,
                new CosmeticsLoadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.makeFullscreen(this);

        if (!adFree) {
            if (interstitialEnabled) {
                // The counter climbs to 3; the interstitial is shown there and the count restarts
                int adCount = PrefsHelper.getInt("cosmeticsInterstitialAd", 0);

                // Starting from 0, resumes store 1, 2 and 3; the fourth, finding 3, shows the ad
                // and stores 0. If no ad is loaded yet the counter stays at 3 and the next resume
                // tries again.
                if (adCount == 3) {
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                        adCount = 0;
                    }
                } else if (adCount < 3) {
                    adCount += 1;
                }

                // Saved on each enabled resume, so the count carries over between activity
                // instances and app runs.
                PrefsHelper.putInt("cosmeticsInterstitialAd", adCount);
            }
        }

        // The banner's controller gets resume(), pause() and destroy() with the activity. A
        // RemoteException is only logged.
        BaseAdView adView = bannerView;
        if (adView != null) {
            b0_2 adController = adView.n;
            try {
                AdManager adManager = adController.i;
                if (adManager != null) {
                    adManager.resume();
                }
            } catch (RemoteException e) {
                Logger.error("#007 Could not call remote method.", e);
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses only the current banner's AdManager; with no AdManager nothing is called.
        super.onPause();
        BaseAdView adView = bannerView;
        if (adView != null) {
            b0_2 adController = adView.n;
            try {
                AdManager adManager = adController.i;
                if (adManager != null) {
                    adManager.pause();
                }
            } catch (RemoteException e) {
                Logger.error("#007 Could not call remote method.", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the current banner only; a banner replaced earlier was already destroyed in
        // loadBanner.
        super.onDestroy();
        BaseAdView adView = bannerView;
        if (adView != null) {
            b0_2 adController = adView.n;
            try {
                AdManager adManager = adController.i;
                if (adManager != null) {
                    adManager.destroy();
                }
            } catch (RemoteException e) {
                Logger.error("#007 Could not call remote method.", e);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Other orientation values, such as undefined, do not reload the banner. Android calls
        // this only when the activity handles configuration changes itself instead of being
        // recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!adFree) {
                loadBanner();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A later onResume then skips the counter until the flag is set to true again.
        CosmeticsActivity.interstitialEnabled = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen is applied again here as well as in onResume.
        if (hasFocus) {
            UiHelper.makeFullscreen(this);

            // The flag is cleared only on regaining focus, so the overlay fades in on each focus
            // loss and out on the next regain.
            if (overlayVisible) {
                UiHelper.fadeOut(findViewById(R.id.transparent_background));
                overlayVisible = false;
            }
        } else {

            if (overlayVisible) {
                UiHelper.fadeIn(findViewById(R.id.transparent_background));
            }
        }
    }
}
