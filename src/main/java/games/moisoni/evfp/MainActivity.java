/*
 * Runs the home screen. It sets the toolbar, a tab layout over a ViewPager2, and buttons for
 * settings and messages. onCreate checks for an app update, starts a consent-info request on the
 * consent handler's executor and fetches a messages JSON through Volley. The callbacks for all of
 * these are listener objects given this activity and a case number. onResume counts towards an
 * interstitial ad and checks for updates again. The static flags are shared with other code, and
 * loadConsentForm must run on the main thread.
 */
package games.moisoni.evfp;

import a3.FormComponentBuilder;

import a4.AdRequest;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.clicklisteners.ActivityClickListener;
import app.clicklisteners.ConsentFlowListener;
import app.clicklisteners.MainAdLoadCallback;
import app.clicklisteners.MainConsentListener;
import app.clicklisteners.MainPageChangeListener;
import app.clicklisteners.MainTabSelectionListener;
import app.clicklisteners.ToolbarClickListener;

import adapters.ViewPagerAdapter;

import dagger.internal.Preconditions;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import g5.ConsentHolder;
import g5.ConsentRequestRunnable;
import g5.FormTimeoutRunnable;

import games.moisoni.evfp.models.Messages;

import app.util.PrefsHelper;
import app.util.UiHelper;

import j4.InterstitialAd;

import java.util.ArrayList;

import app.download.ExtractorFactory;

import app.core.ConsentEnvironment;
import app.core.ConsentError;
import app.core.Clock;
import app.core.ConsentFormLoader;
import app.core.ConsentStatusProvider;
import app.core.ConsentModule;
import app.core.ConsentRequestHandler;
import app.core.ConsentWebView;
import app.core.ConsentWebViewClient;
import app.core.FormConfig;
import app.core.FormLoadCallbacks;
import app.core.HandlerModule;

import p7.ConsentManager;
import p7.ConsentRequestParams;


public class MainActivity extends AppCompatActivity {

    /**
     * When set, losing window focus fades the transparent background in, and regaining focus fades
     * it out and clears the flag.
     */
    public static boolean overlayVisible = false;
    /**
     * Allows the interstitial count in onResume; onStop sets it back to false.
     */
    public static boolean interstitialEnabled = false;
    public static boolean adsRequested = false;
    public AppUpdateManager appUpdateManager;
    public ConsentManager consentManager;
    public InterstitialAd interstitialAd;
    public RequestQueue requestQueue;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ImageView settingsButton;
    public ImageView messagesButton;
    public TextView messagesBadge;

    public final ArrayList<Messages> messages = new ArrayList<>();
    public final ArrayList<Messages> visibleMessages = new ArrayList<>();
    public ArrayList<Messages> seenMessages = new ArrayList<>();

    public boolean adFree = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the layout is inflated, so the views
        // are created with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        getDelegate().setSupportActionBar(toolbar);

        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);

        // The in-app update manager (Play app-update library)
        appUpdateManager = AppUpdateManagerFactory.create(this);
        requestQueue = Volley.newRequestQueue(this);
        // Each listener is given this activity and a number; the numbers used in this class are 0
        // to 3 for ConsentFlowListener and 0 to 2 for MainConsentListener.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new ConsentFlowListener(this, 1));

        ConsentRequestParams.Builder paramsBuilder = new ConsentRequestParams.Builder();
        paramsBuilder.debugEnabled = false;
        ConsentRequestParams params = new ConsentRequestParams(paramsBuilder);
        ConsentStatusProvider consentManagerImpl = ConsentModule.from(this).build();
        consentManager = consentManagerImpl;
        ConsentFlowListener updateFailureListener = new ConsentFlowListener(this, 0);
        MainConsentListener updateSuccessListener = new MainConsentListener(this, 0);
        ConsentRequestHandler requestHandler = consentManagerImpl.requestHandler;
        // The consent-info request runs on the request handler's executor, and its two outcomes go
        // to the listeners numbered 0.
        requestHandler.executor.execute(new ConsentRequestRunnable(requestHandler, this, params, updateFailureListener,
                updateSuccessListener));

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager2);
        settingsButton = findViewById(R.id.settings);
        messagesButton = findViewById(R.id.messages);
        messagesBadge = findViewById(R.id.messagesNotification);

        // The page count is taken from the tab count at this moment, so the layout must already
        // declare its tabs.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(),
                tabLayout.getTabCount());
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout.addOnTabSelectedListener(new MainTabSelectionListener(this));

        viewPager.registerOnPageChangeCallback(new MainPageChangeListener(this));

        // ViewPager2's first child is its internal RecyclerView; switching its over-scroll mode
        // off removes the edge glow.
        if (viewPager.getChildAt(0) instanceof RecyclerView) {
            ((RecyclerView) viewPager.getChildAt(0)).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }

        // A successful response goes to the MainConsentListener numbered 1, and a failure goes to
        // ExtractorFactory.DEFAULT_INSTANCE.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://content.example/Emotes%20Viewer%20for%20PUBG/Database/JSON%20Files/messages.json",
                null, new MainConsentListener(this, 1), ExtractorFactory.DEFAULT_INSTANCE);

        requestQueue.add(jsonObjectRequest);

        settingsButton.setOnClickListener(new ToolbarClickListener(this));
        messagesButton.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.makeFullscreen(this);

        // Counted only while interstitialEnabled is true, and onStop clears it. The stored count goes 0,
        // 1, 2, 3. At 3 the ad shows and the count resets to 0, so it appears on every fourth
        // counted resume. If no ad is loaded, the count stays at 3 and the next resume tries
        // again.
        if (!adFree) {
            if (interstitialEnabled) {
                int updatedValue = PrefsHelper.getInt("mainInterstitialAd", 0);
                if (updatedValue == 3) {
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                        updatedValue = 0;
                    }
                } else {
                    if (updatedValue < 3) updatedValue = updatedValue + 1;
                }
                PrefsHelper.putInt("mainInterstitialAd", updatedValue);
            }
        }
        // Update availability is checked again on every resume.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new ConsentFlowListener(this, 2));
    }

    public final void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        // The ad unit id comes from a string resource, and the load result is passed to
        // MainAdLoadCallback with this activity.
        InterstitialAd.load(this, getString(R.string.main_interstitial_ad), adRequest, new MainAdLoadCallback(this));
    }

    /**
     * Must run on the main thread, or it throws. With no form configuration, only the builder
     * listener's onError is called, with code 3.
     */
    public final void loadConsentForm() {
        MainConsentListener formLoadedListener = new MainConsentListener(this, 2);
        ConsentFlowListener formLoadFailedListener = new ConsentFlowListener(this, 3);
        ConsentFormLoader formLoader = ConsentModule.from(this).getFormLoader();
        // The listeners and the loader are obtained before this check, but nothing is loaded off
        // the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        FormConfig formConfig = formLoader.formConfig.get();
        if (formConfig == null) {
            formLoadFailedListener.onError(new ConsentError(3, "No available form can be built.").toFormError());
        } else {
            FormComponentBuilder componentBuilder = formLoader.componentFactory.newBuilder();
            componentBuilder.formConfig = formConfig;
            // This check runs only after the null branch above, so a configuration is always
            // present here.
            Preconditions.checkBuilderRequirement(formConfig, FormConfig.class);
            Clock form = new ConsentHolder(
                    (ConsentEnvironment) componentBuilder.environment, (FormConfig) componentBuilder.formConfig,
                    null).formProvider.get();
            ConsentWebView webView = form.webViewFactory.create();
            form.formView = webView;
            webView.setBackgroundColor(Color.TRANSPARENT);
            // JavaScript is enabled before the form HTML is loaded into the transparent WebView,
            // which uses the configuration's base URL.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new ConsentWebViewClient(webView));
            // The loaded and failed listeners are stored on the form before loading starts, so
            // either one can be reached from then on.
            form.loadCallbacks.set(new FormLoadCallbacks(formLoadedListener, formLoadFailedListener));
            FormConfig config = form.formConfig;
            webView.loadDataWithBaseURL(config.baseUrl, config.html, "text/html", "UTF-8", null);
            // A FormTimeoutRunnable for this form is posted to run 10 seconds after loading
            // starts.
            HandlerModule.handler.postDelayed(new FormTimeoutRunnable(form), 10000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resumes after a stop are no longer counted towards the interstitial until something sets
        // the flag again.
        interstitialEnabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The messages request queue ends with the screen; its threads would outlive it.
        requestQueue.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus) {
            UiHelper.makeFullscreen(this);
            // The flag is cleared only on regaining focus, so the overlay fades in on each loss of
            // focus until then.
            if (overlayVisible) {
                UiHelper.fadeOut(findViewById(R.id.transparent_background));
                overlayVisible = false;
            }
        } else if (overlayVisible)
            UiHelper.fadeIn(findViewById(R.id.transparent_background));
    }
}
