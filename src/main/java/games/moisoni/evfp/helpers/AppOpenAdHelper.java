/*
 * Loads an app-open ad in the background and shows it when the whole app returns to the
 * foreground. At construction it registers for both the AppManager's activity callbacks and
 * process-wide lifecycle events. Activity callbacks keep currentActivity up to date and start
 * loadAd on resume. The process onStart shows the held ad on currentActivity when ads are enabled.
 * The load callback stores the ad with its load time, and isAdAvailable combines both to let an ad
 * expire after four hours. adShown is only read here, where it blocks further loads.
 */
package games.moisoni.evfp.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import appopen.AppOpenAd;

import ads.AdLoadError;

import com.google.android.gms.common.internal.Preconditions;

import adsinternal.AdManager;
import adsinternal.AdManagerCreator;
import adsinternal.AdSizeSpec;
import ads.AdRequestOptions;
import ads.AdServiceProvider;
import ads.AdsSdk;
import adsinternal.LoadCallbackWrapper;
import adsinternal.OrientationOptions;
import ads.AdRequestBuilder;
import ads.AdRequest;
import ads.AdConfig;

import games.moisoni.evfp.AppManager;
import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.R;

import logging.Logger;

import app.util.AppOpenAdCallback;

import java.util.Date;
import java.util.Objects;

import helpers.DisplayUtils;

public final class AppOpenAdHelper implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Written only by the load callback, together with loadTimeMillis; isAdAvailable reads both.
     */
    public AppOpenAd appOpenAd = null;
    public boolean adShown = false;
    /**
     * Static switch checked only before showing; it does not stop loading.
     */
    public static boolean appOpenAdsEnabled = true;
    public Activity currentActivity;
    public long loadTimeMillis = 0;
    public final AppManager appManager;

    public AppOpenAdHelper(AppManager appManager) {
        this.appManager = appManager;
        appManager.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // ProcessLifecycleOwner calls onStart when the app as a whole moves to the foreground, not
        // once per activity start.
        if (appOpenAdsEnabled && isAdAvailable()) {
            AppOpenAdCallback callback = new AppOpenAdCallback(this);
            appOpenAd.setFullScreenContentCallback(callback);
            appOpenAd.show(currentActivity);
        }
    }

    public final void loadAd() {
        // Returns early while a loaded ad is still within its four-hour window, so repeated
        // resumes do not replace it.
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.LoadCallback callback =
                new AppOpenAd.LoadCallback() {
                    @Override
                    public void onAdFailedToLoad(AdLoadError loadAdError) {
                        // A failed load clears any stored ad, so isAdAvailable stays false and the
                        // next eligible resume tries again.
                        appOpenAd = null;
                    }

                    @Override
                    public void onAdLoaded(Object ad) {
                        appOpenAd = (AppOpenAd) ad;
                        // Millisecond timestamp that isAdAvailable compares against the four-hour
                        // limit.
                        loadTimeMillis = (new Date()).getTime();
                    }
                };
        AdRequestBuilder requestBuilder = new AdRequestBuilder();
        requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = new AdRequest(requestBuilder);
        Application application = appManager;
        String adUnitId = application.getString(R.string.app_open_ad);
        // 1 for portrait, 2 for landscape
        int orientation = DisplayUtils.getOrientation(currentActivity) == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        Preconditions.checkNotNull(application, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
        AdRequestOptions adapterFactory = new AdRequestOptions();
        AdConfig parcelFactory = AdConfig.INSTANCE;
        try {
            AdSizeSpec adSize = AdSizeSpec.create();
            AdServiceProvider clientFactory = AdsSdk.instance.serviceProvider;
            Objects.requireNonNull(clientFactory);
            // If the creator returns null, no load starts and neither callback method is ever
            // called.
            AdManager adManager = new AdManagerCreator(clientFactory, application, adSize, adUnitId, adapterFactory, 1).create(application, false);
            OrientationOptions orientationOptions = new OrientationOptions(orientation);
            if (adManager != null) {
                adManager.setOrientation(orientationOptions);
                adManager.setLoadListener(new LoadCallbackWrapper(callback, adUnitId));
                // The request is converted with the application context before being passed to the
                // manager.
                adManager.loadAd(parcelFactory.convert(application, request));
            }
        } catch (RemoteException e) {
            // A remote failure is only logged; appOpenAd keeps its previous value.
            Logger.error("#007 Could not call remote method.", e);
        }
    }

    // A loaded ad is used for at most four hours
    public final boolean isAdAvailable() {
        // The limit is 4 * 3600 * 1000 = 14,400,000 ms; an ad loaded at t = 0 counts as available
        // up to 14,399,999 ms and not at 14,400,000.
        return appOpenAd != null && ((new Date().getTime()) - loadTimeMillis < (4 * 3600 * 1000));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracked so onStart and loadAd have an activity to show on and read orientation from.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Loading starts only after MainActivity.adsRequested is set, while no usable ad is held
        // and until an ad has been shown; an expired ad is replaced.
        if (!isAdAvailable() && MainActivity.adsRequested && !adShown) {
            loadAd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference until the next start or resume sets it
        // again.
        currentActivity = null;
    }

}
