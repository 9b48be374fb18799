/*
 * A FrameLayout that inflates a native-ad template chosen by an XML attribute and fills it from a
 * NativeAd. The constructor inflates the template into this view. onFinishInflate then looks up
 * the child views into fields. setNativeAd needs those fields, so it can only be called after
 * inflation. It fills headline, call to action, secondary text or star rating, icon and body, and
 * registers each view with the NativeAdView before binding the ad to it last.
 */
package games.moisoni.evfp.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.clicklisteners.ResourceAttrIds;

import adsinternal.NativeImage;

import games.moisoni.evfp.R;

import nativead.NativeAd;

public final class NativeAdHelper extends FrameLayout {

    public NativeAdHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        int styleId;
        // Index 0 is the first attribute in nativeTemplateAttrs; when it is not set in XML, the
        // medium template layout is used.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, ResourceAttrIds.nativeTemplateAttrs, 0, 0);
        try {
            styleId = styledAttributes.getResourceId(0, R.layout.gnt_medium_template_view);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            styledAttributes.recycle();
        }
        // Obtain the layout inflater service.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout specified from the attribute.
        inflater.inflate(styleId, this);
    }

    public NativeAdView nativeAdView;
    public TextView headlineView;
    public TextView secondaryView;
    public TextView bodyView;
    public RatingBar ratingBar;
    public Button ctaButton;
    public ImageView iconView;
    public MediaView mediaView;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        nativeAdView = findViewById(R.id.native_ad_view);
        headlineView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        bodyView = findViewById(R.id.body);
        ratingBar = findViewById(R.id.rating_bar);
        // The rating bar only displays the ad's rating and never takes user input.
        ratingBar.setEnabled(false);
        ctaButton = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.media_view);
    }

    public void setNativeAd(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        // Registering views with NativeAdView tells the ads SDK which view shows which asset, for
        // click and impression handling.
        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setMediaView(mediaView);
        secondaryView.setVisibility(VISIBLE);
        String secondaryText;
        // The store is shown only when it is non-empty and the advertiser is empty; otherwise a
        // non-empty advertiser wins, and with neither the text is empty. Example: store "S",
        // advertiser "" gives "S"; store "S", advertiser "A" gives "A".
        if (!TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            secondaryText = store;
            nativeAdView.setStoreView(secondaryView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            secondaryText = advertiser;
            nativeAdView.setAdvertiserView(secondaryView);
        } else {
            secondaryText = "";
        }

        headlineView.setText(headline);
        ctaButton.setText(cta);

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            secondaryView.setVisibility(GONE);
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            secondaryView.setText(secondaryText);
            secondaryView.setVisibility(VISIBLE);
            ratingBar.setVisibility(GONE);
        }

        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            // The icon is cast to NativeImage to reach its drawable.
            iconView.setImageDrawable(((NativeImage) icon).drawable);
        } else {
            iconView.setVisibility(GONE);
        }

        // The body view is optional in a template; when the layout lacks it, the body text is
        // neither shown nor registered.
        if (bodyView != null) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        nativeAdView.setNativeAd(nativeAd);
    }

}
