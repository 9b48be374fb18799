/*
 * Shared UI helpers for activities and views. They cover edge-to-edge fullscreen, rarity-based
 * colours and gradients, short fade animations, a download-state icon, and banner and native ad
 * loading. Every method is static and keeps no state. Each call works only on the views, activity
 * or context passed in. The ad methods only build and start requests. Loaded ads and errors reach
 * the caller through the listeners and views it supplies.
 */
package app.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import games.moisoni.evfp.R;

public final class UiHelper {

    public static void makeFullscreen(Activity activity) {
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        // On API 30 and up, setDecorFitsSystemWindows(false) lets content draw behind the system
        // bars. Older versions need the layout flags instead, and these are ORed into the existing
        // visibility so earlier flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            @SuppressWarnings("deprecation")
            View currentDecorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            currentDecorView.setSystemUiVisibility(currentDecorView.getSystemUiVisibility() | uiOptions);
        }
        // hide the system bars and let them reappear transiently on swipe
        WindowInsetsControllerCompat windowInsetsHelper = new WindowInsetsControllerCompat(window, decorView);
        windowInsetsHelper.hide(WindowInsetsCompat.Type.systemBars());
        windowInsetsHelper.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Maps a rarity string to a colour background by substring match in a fixed order. The first
     * keyword found wins, so "legendary_event" gets the legendary colour. A null string or one
     * with no keyword leaves the background unchanged.
     */
    public static void setRarityBackground(Context context, String rarity, FrameLayout frameLayout) {
        if (rarity != null) {
            if (rarity.contains("ultimate")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.ultimate));
            } else if (rarity.contains("legendary")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.legendary));
            } else if (rarity.contains("epic")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.epic));
            } else if (rarity.contains("elite")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.elite));
            } else if (rarity.contains("rare")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.rare));
            } else if (rarity.contains("special")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.special));
            } else if (rarity.contains("classic")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.classic));
            } else if (rarity.contains("common")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.common));
            } else if (rarity.contains("basic")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.basic));
            } else if (rarity.contains("event")) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.color.event));
            }
        }
    }

    /**
     * Uses the same keyword order and substring rules as setRarityBackground, but sets a gradient
     * image. A null or unmatched rarity leaves the current image in place.
     */
    public static void setRarityGradient(String rarity, ImageView imageView) {
        if (rarity != null) {
            if (rarity.contains("ultimate")) {
                imageView.setImageResource(R.drawable.color_ultimate_gradient);
            } else if (rarity.contains("legendary")) {
                imageView.setImageResource(R.drawable.color_legendary_gradient);
            } else if (rarity.contains("epic")) {
                imageView.setImageResource(R.drawable.color_epic_gradient);
            } else if (rarity.contains("elite")) {
                imageView.setImageResource(R.drawable.color_elite_gradient);
            } else if (rarity.contains("rare")) {
                imageView.setImageResource(R.drawable.color_rare_gradient);
            } else if (rarity.contains("special")) {
                imageView.setImageResource(R.drawable.color_special_gradient);
            } else if (rarity.contains("classic")) {
                imageView.setImageResource(R.drawable.color_classic_gradient);
            } else if (rarity.contains("common")) {
                imageView.setImageResource(R.drawable.color_common_gradient);
            } else if (rarity.contains("basic")) {
                imageView.setImageResource(R.drawable.color_basic_gradient);
            } else if (rarity.contains("event")) {
                imageView.setImageResource(R.drawable.color_event_gradient);
            }
        }
    }

    public static void fadeIn(View view) {
        YoYo.with(Techniques.FadeIn)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                        // The view must be visible when the animation starts, otherwise the alpha
                        // change would not be seen.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {
                    }
                })
                .duration(220L)
                .repeat(0)
                .playOn(view);

    }

    public static void fadeOut(View view) {
        YoYo.with(Techniques.FadeOut)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        // Visibility changes only after the fade ends, so the animation stays on
                        // screen. INVISIBLE keeps the view's layout space, unlike GONE.
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {
                    }
                })
                .duration(220L)
                .repeat(0)
                .playOn(view);
    }

    /**
     * Runs off the UI thread: the cloud icon of an emote is hidden once its video
     * "name.mp4" is downloaded, and shown otherwise. The change is posted to the icon.
     */
    public static void query(String type, String name, ImageView cloudIcon, Context context) {
        // The file check runs on the calling thread. Only the final visibility change is posted to
        // the icon's view.
        final boolean downloaded = helpers.DisplayUtils.isDownloaded(context, name + ".mp4");
        cloudIcon.post(() -> cloudIcon.setVisibility(downloaded ? View.GONE : View.VISIBLE));
    }

    /**
     * Puts an adaptive banner into the container and loads it, unless the user prefers ad-free.
     * The helper is not used.
     */
    public static void loadAndDisplayAd(Activity activity, ads.AdHelper helper, a4.AdView adView, String adUnitId,
                                        boolean adFree, FrameLayout container) {
        if (!adFree) {
            // When adFree is true nothing is touched, so any banner already in the container
            // stays.
            adView.setAdUnitId(adUnitId);
            // Clearing first keeps a single banner in the container.
            container.removeAllViews();
            container.addView(adView);
            // The size is set after the view is attached and before loadAd is called.
            adView.setAdSize(helpers.DisplayUtils.getAdSize(activity));
            adView.loadAd(new a4.AdRequest(new a4.AdRequest.Builder()));
        }
    }

    /**
     * Loads native ads for a list screen the way StoreFragment does inline: loaded ads go to the
     * listener, and ad errors to adListener. Throws if activity is null.
     */
    public static void loadNativeAds(Activity activity, String adUnitId,
                                     nativead.NativeAd.OnNativeAdLoadedListener listener, ads.AdEventListener adListener) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(activity, "context cannot be null");
        // The resolved builder is cast to UnifiedAdHolder so that listeners can be attached before
        // the loader is built.
        ads.UnifiedAdHolder adHolder = (ads.UnifiedAdHolder) new ads.AdLoaderBuilder(ads.AdsSdk.instance.serviceProvider,
                activity, adUnitId, new ads.AdRequestOptions()).resolve(activity, false);
        try {
            // Each listener step catches its own RemoteException and only logs it. If one fails,
            // loading still goes ahead without that callback.
            adHolder.addNativeAdListener(new ads.NativeAdListener(listener));
        } catch (android.os.RemoteException e) {
            logging.Logger.warn("Failed to add google native ad listener", e);
        }
        try {
            adHolder.setAdListener(new ads.AdListenerWrapper(adListener));
        } catch (android.os.RemoteException e) {
            logging.Logger.warn("Failed to set AdListener.", e);
        }
        loader.AdLoader adLoader;
        try {
            adLoader = new loader.AdLoader(activity, adHolder.build(), ads.AdConfig.INSTANCE);
        } catch (android.os.RemoteException e) {
            logging.Logger.error("Failed to build AdLoader.", e);
            // If build fails, a placeholder loader around an empty ad takes its place, so adLoader
            // is never null when the request below is made.
            adLoader = new loader.AdLoader(activity, new ads.PlaceholderAdLoader(new ads.EmptyAd()), ads.AdConfig.INSTANCE);
        }
        ads.AdRequestBuilder builder = new ads.AdRequestBuilder();
        // The request carries a registered test device id before it is converted for the loader's
        // service.
        builder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        try {
            adLoader.service.loadAd(adLoader.requestConverter.convert(adLoader.context, new ads.AdRequest(builder)));
        } catch (android.os.RemoteException e) {
            // A failed load is only logged. The caller learns nothing through a return value or
            // exception.
            logging.Logger.error("Failed to load ad.", e);
        }
    }
}
