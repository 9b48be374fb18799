/*
 * Shows a row of map tabs above one zoomable map image with a caption, plus an optional tab that
 * shows a native ad panel instead of a map. onCreateView inflates the layout once and shows the
 * Erangel map first. Unless the stored ad-free preference is set, it also starts one ad request,
 * and every tab click is routed to onClick. The selected tab is recorded only as the one tab
 * container whose clickable flag is false, and updateLayoutForOrientation reads that flag to move
 * off the ad tab in landscape. The fragment lifecycle runs onAttach and onCreate before
 * onCreateView, so activity and userPrefersAdFree are set before the view is built.
 */
package app.cosmetics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.common.internal.Preconditions;

import ads.AdRequest;
import ads.AdConfig;
import ads.NativeAdListener;
import ads.PlaceholderAdLoader;
import ads.UnifiedAdHolder;
import ads.EmptyAd;
import ads.AdLoaderBuilder;
import ads.AdServiceProvider;
import ads.AdsSdk;
import ads.AdListenerWrapper;
import ads.AdRequestOptions;
import ads.AdRequestBuilder;

import games.moisoni.evfp.CosmeticsActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.helpers.NativeAdHelper;
import games.moisoni.evfp.ui.OutlineText;

import logging.Logger;
import loader.AdLoader;
import nativead.NativeAd;
import app.clicklisteners.ActivityClickListener;
import app.download.TaskDispatcher;
import app.util.PrefsHelper;

/**
 * Handles clicks for all ten tab containers itself; the back icon gets a separate listener.
 */
public class MapSelectorFragment extends Fragment implements View.OnClickListener {

  /**
   * The ad shown by the ad tab. It is read by selectNativeAdMap but never assigned in this class,
   * so it stays null until other code sets it, and until then the ad tab shows only its caption.
   */
  public NativeAd nativeAd = null;
  /**
   * Read once in onCreate. When true, no ad request is made and the ad tab stays hidden in both
   * orientations.
   */
  public boolean userPrefersAdFree = false;
  /**
   * Kept for the life of the fragment instance. After the first inflation onCreateView returns
   * this same view, so the lookups, listeners and ad request run only once.
   */
  public View rootView;
  /**
   * Set in onAttach only when the host is a CosmeticsActivity, and cleared in onDetach; the ad
   * request in onCreateView needs it to be non-null.
   */
  public Activity activity;
  public NativeAdHelper nativeAdView;
  public SubsamplingScaleImageView mapImage;
  /**
   * Each icon pairs by name with a container on the next line. The icon shows the plain or
   * selected background, while the container holds the click listener and the clickable flag that
   * marks the selection.
   */
  public ImageView erangelIcon, taegoIcon, havenIcon, karakinIcon, miramarIcon, paramoIcon, sanhokIcon, vikendiIcon,campJackalIcon,nativeAdIcon;
  public RelativeLayout erangelMap, taegoMap, havenMap, karakinMap, miramarMap, paramoMap, sanhokMap, vikendiMap,campJackalMap,nativeAdMap;
  public OutlineText mapText;

  /**
   * Wires all views, selects Erangel, requests an ad when allowed, registers the listeners and
   * applies the orientation rule, in that order.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
      
    // Inflates and wires views only on the first call; any later call skips this block and returns
    // the already-populated view as it is.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_maps, container, false);

      erangelIcon = rootView.findViewById(R.id.erangel);
      taegoIcon = rootView.findViewById(R.id.taego);
      havenIcon = rootView.findViewById(R.id.haven);
      karakinIcon = rootView.findViewById(R.id.karakin);
      miramarIcon = rootView.findViewById(R.id.miramar);
      paramoIcon = rootView.findViewById(R.id.paramo);
      sanhokIcon = rootView.findViewById(R.id.sanhok);
      vikendiIcon = rootView.findViewById(R.id.vikendi);
      campJackalIcon = rootView.findViewById(R.id.camp_jackal);
      nativeAdIcon = rootView.findViewById(R.id.native_ad);

      erangelMap = rootView.findViewById(R.id.erangel_map);
      taegoMap = rootView.findViewById(R.id.taego_map);
      havenMap = rootView.findViewById(R.id.haven_map);
      karakinMap = rootView.findViewById(R.id.karakin_map);
      miramarMap = rootView.findViewById(R.id.miramar_map);
      paramoMap = rootView.findViewById(R.id.paramo_map);
      sanhokMap = rootView.findViewById(R.id.sanhok_map);
      vikendiMap = rootView.findViewById(R.id.vikendi_map);
      campJackalMap = rootView.findViewById(R.id.camp_jackal_map);
      nativeAdMap = rootView.findViewById(R.id.native_ad_map);

      nativeAdView = rootView.findViewById(R.id.native_ad_template_view);
      mapImage = rootView.findViewById(R.id.mapImage);

      mapText = rootView.findViewById(R.id.mapText);
      // Erangel is the initial selection, matching the Erangel tab that is made non-clickable
      // further down.
      mapImage.setImage(ImageSource.resource(R.drawable.map_erangel));
      mapText.setText(getString(R.string.erangel));

      // Load a native ad unless the user has chosen to go ad-free
      if (!userPrefersAdFree) {
        // Copies the field into a local before the null check, so the check and the whole request
        // use the same reference.
        Activity activity = this.activity;
        String adUnitId = getString(R.string.cosmetics_native_ad);
        // Throws NullPointerException with this message when activity was never assigned, for
        // example under a host that is not a CosmeticsActivity.
        Preconditions.checkNotNull(activity, "context cannot be null");
        AdServiceProvider serviceProvider = AdsSdk.instance.serviceProvider;
        AdRequestOptions options = new AdRequestOptions();
        // Builds the ad holder from the shared SDK service provider, the activity and the ad unit
        // id string resource. The result is cast so listeners can be attached before the holder is
        // built.
        UnifiedAdHolder adHolder = (UnifiedAdHolder) new AdLoaderBuilder(serviceProvider, activity, adUnitId, options)
            .resolve(activity, false);
        // The dispatcher receives this fragment and is wrapped as the native ad listener. A
        // RemoteException here is only logged, so loading continues without that listener.
        TaskDispatcher dispatcher = new TaskDispatcher(this);
        try {
          adHolder.addNativeAdListener(new NativeAdListener(dispatcher));
        } catch (RemoteException e) {
          Logger.warn("Failed to add google native ad listener", e);
        }
        // The general ad listener follows the same pattern: if it cannot be attached, the failure
        // is logged and the request still goes ahead.
        MapAdListener adListener = new MapAdListener(this);
        try {
          adHolder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
          Logger.warn("Failed to set AdListener.", e);
        }
        // adLoader is assigned on both paths below, so the load call after them always has a
        // loader to use.
        AdLoader adLoader;
        try {
          adLoader = new AdLoader(activity, adHolder.build(), AdConfig.INSTANCE);
        } catch (RemoteException e) {
          Logger.error("Failed to build AdLoader.", e);
          // On a build failure, a loader around a PlaceholderAdLoader holding an EmptyAd stands in
          // for the real one, so the load call still runs.
          EmptyAd emptyAd = new EmptyAd();
          adLoader = new AdLoader(activity, new PlaceholderAdLoader(emptyAd), AdConfig.INSTANCE);
        }
        AdRequestBuilder builder = new AdRequestBuilder();
        // Adds one device id to the builder's test device list before the request is created from
        // the builder.
        builder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = new AdRequest(builder);
        try {
          // Converts the request with the loader's own converter and context, then passes it to
          // the loader's service. A RemoteException is logged, and nativeAd is left unchanged.
          adLoader.service.loadAd(adLoader.requestConverter.convert(adLoader.context, adRequest));
        } catch (RemoteException e) {
          Logger.error("Failed to load ad.", e);
        }
      } else {
        // Ad-free users never see the ad tab; the portrait branch of updateLayoutForOrientation
        // also skips making it visible for them.
        nativeAdMap.setVisibility(View.GONE);
      }

      // setOnClickListener also makes a view clickable, so these calls must run before Erangel is
      // marked non-clickable. In the reverse order, no tab would be recorded as selected.
      erangelMap.setOnClickListener(this);
      taegoMap.setOnClickListener(this);
      havenMap.setOnClickListener(this);
      karakinMap.setOnClickListener(this);
      miramarMap.setOnClickListener(this);
      paramoMap.setOnClickListener(this);
      sanhokMap.setOnClickListener(this);
      vikendiMap.setOnClickListener(this);
      campJackalMap.setOnClickListener(this);
      nativeAdMap.setOnClickListener(this);

      // The single non-clickable tab is the selection that updateLayoutForOrientation checks. It
      // also ignores repeat taps on the map already shown.
      erangelMap.setClickable(false);

      // Applies the orientation rule at creation. The ad tab is still clickable at this point, so
      // in landscape it is only hidden and Erangel stays selected.
      updateLayoutForOrientation();

      // The back icon's listener is built around this fragment and does not go through this
      // class's onClick.
      rootView.findViewById(R.id.ic_back)
          .setOnClickListener(new ActivityClickListener(this));
      
    }
    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the host reference. A later onCreateView that reuses rootView skips the ad code, so
    // the field staying null until the next onAttach does not reach the precondition.
    activity = null;
  }

  @Override
  public void onClick(View v) {
    // Releases the current bitmap before any branch runs. Each map branch then sets a new image,
    // while the ad branch only redraws the now-empty view.
    mapImage.recycle();
    int id = v.getId();
    // Each map branch follows one pattern: set the image and caption, give only the chosen icon
    // its selected background, hide the ad panel, and make every tab clickable except the chosen
    // one.
    if (id == R.id.erangel_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_erangel));
        mapText.setText(getString(R.string.erangel));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel_selected);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        // Hides the ad panel whenever a map is shown, so leaving the ad tab removes it from view.
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(false);
        taegoMap.setClickable(true);
        havenMap.setClickable(true);
        karakinMap.setClickable(true);
        miramarMap.setClickable(true);
        paramoMap.setClickable(true);
        sanhokMap.setClickable(true);
        vikendiMap.setClickable(true);
        campJackalMap.setClickable(true);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.taego_map) {
        // Taego shares its code with the landscape fallback in updateLayoutForOrientation.
        selectTaegoMap();
    } else if (id == R.id.haven_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_haven));
        mapText.setText(getString(R.string.haven));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven_selected);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(true);
        taegoMap.setClickable(true);
        havenMap.setClickable(false);
        karakinMap.setClickable(true);
        miramarMap.setClickable(true);
        paramoMap.setClickable(true);
        sanhokMap.setClickable(true);
        vikendiMap.setClickable(true);
        campJackalMap.setClickable(true);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.karakin_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_karakin));
        mapText.setText(getString(R.string.karakin));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin_selected);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(true);
        taegoMap.setClickable(true);
        havenMap.setClickable(true);
        karakinMap.setClickable(false);
        miramarMap.setClickable(true);
        paramoMap.setClickable(true);
        sanhokMap.setClickable(true);
        vikendiMap.setClickable(true);
        campJackalMap.setClickable(true);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.miramar_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_miramar));
        mapText.setText(getString(R.string.miramar));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar_selected);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(true);
        taegoMap.setClickable(true);
        havenMap.setClickable(true);
        karakinMap.setClickable(true);
        miramarMap.setClickable(false);
        paramoMap.setClickable(true);
        sanhokMap.setClickable(true);
        vikendiMap.setClickable(true);
        campJackalMap.setClickable(true);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.paramo_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_paramo));
        mapText.setText(getString(R.string.paramo));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo_selected);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(true);
        taegoMap.setClickable(true);
        havenMap.setClickable(true);
        karakinMap.setClickable(true);
        miramarMap.setClickable(true);
        paramoMap.setClickable(false);
        sanhokMap.setClickable(true);
        vikendiMap.setClickable(true);
        campJackalMap.setClickable(true);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.sanhok_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_sanhok));
        mapText.setText(getString(R.string.sanhok));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok_selected);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(true);
        taegoMap.setClickable(true);
        havenMap.setClickable(true);
        karakinMap.setClickable(true);
        miramarMap.setClickable(true);
        paramoMap.setClickable(true);
        sanhokMap.setClickable(false);
        vikendiMap.setClickable(true);
        campJackalMap.setClickable(true);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.vikendi_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_vikendi));
        mapText.setText(getString(R.string.vikendi));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi_selected);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(true);
        taegoMap.setClickable(true);
        havenMap.setClickable(true);
        karakinMap.setClickable(true);
        miramarMap.setClickable(true);
        paramoMap.setClickable(true);
        sanhokMap.setClickable(true);
        vikendiMap.setClickable(false);
        campJackalMap.setClickable(true);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.camp_jackal_map) {
        mapImage.setImage(ImageSource.resource(R.drawable.map_camp_jackal));
        mapText.setText(getString(R.string.camp_jackal));
        erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
        taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
        havenIcon.setBackgroundResource(R.drawable.color_map_haven);
        karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
        miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
        paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
        sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
        vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
        campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal_selected);
        nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
        nativeAdView.setVisibility(View.GONE);
        erangelMap.setClickable(true);
        taegoMap.setClickable(true);
        havenMap.setClickable(true);
        karakinMap.setClickable(true);
        miramarMap.setClickable(true);
        paramoMap.setClickable(true);
        sanhokMap.setClickable(true);
        vikendiMap.setClickable(true);
        campJackalMap.setClickable(false);
        nativeAdMap.setClickable(true);
    } else if (id == R.id.native_ad_map) {
        // The ad tab shows the native ad panel in place of a map drawable.
        selectNativeAdMap();
    }
  }

  @Override
  public void onConfigurationChanged(
      Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reapplies the landscape rule using the new configuration, while the view built earlier stays
    // in place.
    updateLayoutForOrientation();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any other host leaves activity null, which makes the ad precondition in onCreateView throw
    // unless the user is ad-free.
    if (context instanceof CosmeticsActivity) {
      activity = (CosmeticsActivity) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses false as the default, so a user with no stored value gets the ad request and the ad
    // tab.
    userPrefersAdFree = PrefsHelper.getBoolean("userPrefersAdFree", false);
  }

  // Landscape hides the ad tab; if it was selected, Taego is shown instead
  public final void updateLayoutForOrientation() {
    // Reads the current resource configuration rather than a passed-in one, so the same check
    // serves both the creation call and configuration changes.
    if (getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
      nativeAdMap.setVisibility(View.GONE);
      // A non-clickable ad tab means the ad is the current selection. Taego replaces it so that a
      // hidden tab is never the selected one.
      if (!nativeAdMap.isClickable()) {
        // Mirrors the recycle that onClick does before every selection, since selectTaegoMap sets
        // a new image without releasing the old one.
        mapImage.recycle();
        selectTaegoMap();
      }
    } else if (!userPrefersAdFree) {
      // Shows the ad tab again in portrait only for users who allow ads; for ad-free users it
      // keeps the GONE state set during creation.
      nativeAdMap.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called from onClick after the map bitmap has already been recycled.
   */
  public final void selectNativeAdMap() {
    NativeAd nativeAd = this.nativeAd;
    // Without a loaded ad, the panel's visibility is not changed here. The ad tab still becomes
    // selected, showing only its caption and icon.
    if (nativeAd != null) {
      nativeAdView.setNativeAd(nativeAd);
      nativeAdView.setVisibility(View.VISIBLE);
    }
    // Redraws the recycled image view so it no longer shows the released map.
    mapImage.invalidate();
    mapText.setText(getString(R.string.ad));
    erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
    taegoIcon.setBackgroundResource(R.drawable.color_map_taego);
    havenIcon.setBackgroundResource(R.drawable.color_map_haven);
    karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
    miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
    paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
    sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
    vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
    campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
    nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad_selected);
    erangelMap.setClickable(true);
    taegoMap.setClickable(true);
    havenMap.setClickable(true);
    karakinMap.setClickable(true);
    miramarMap.setClickable(true);
    paramoMap.setClickable(true);
    sanhokMap.setClickable(true);
    vikendiMap.setClickable(true);
    campJackalMap.setClickable(true);
    // The ad tab becomes the one non-clickable tab, and updateLayoutForOrientation reads exactly
    // this flag to detect that the ad is selected.
    nativeAdMap.setClickable(false);
  }

  /**
   * Serves both a Taego tap and the landscape fallback from the ad tab; both callers release the
   * previous bitmap before calling.
   */
  public final void selectTaegoMap() {
    mapImage.setImage(ImageSource.resource(R.drawable.map_taego));
    mapText.setText(getString(R.string.taego));
    erangelIcon.setBackgroundResource(R.drawable.color_map_erangel);
    taegoIcon.setBackgroundResource(R.drawable.color_map_taego_selected);
    havenIcon.setBackgroundResource(R.drawable.color_map_haven);
    karakinIcon.setBackgroundResource(R.drawable.color_map_karakin);
    miramarIcon.setBackgroundResource(R.drawable.color_map_miramar);
    paramoIcon.setBackgroundResource(R.drawable.color_map_paramo);
    sanhokIcon.setBackgroundResource(R.drawable.color_map_sanhok);
    vikendiIcon.setBackgroundResource(R.drawable.color_map_vikendi);
    campJackalIcon.setBackgroundResource(R.drawable.color_map_camp_jackal);
    nativeAdIcon.setBackgroundResource(R.drawable.color_map_native_ad);
    // Hides the ad panel, which matters when this runs as the fallback from the ad tab.
    nativeAdView.setVisibility(View.GONE);
    erangelMap.setClickable(true);
    // Taego becomes the one non-clickable tab and the ad tab turns clickable again, so a later
    // landscape check does not switch the selection a second time.
    taegoMap.setClickable(false);
    havenMap.setClickable(true);
    karakinMap.setClickable(true);
    miramarMap.setClickable(true);
    paramoMap.setClickable(true);
    sanhokMap.setClickable(true);
    vikendiMap.setClickable(true);
    campJackalMap.setClickable(true);
    nativeAdMap.setClickable(true);
  }
}
