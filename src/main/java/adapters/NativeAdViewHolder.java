/*
 * Holds the ad view from an ad row's layout, so that the list adapters can bind a loaded native ad
 * into it.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import games.moisoni.evfp.R;
import games.moisoni.evfp.helpers.NativeAdHelper;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public final NativeAdHelper adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.native_ad_template_view);
    }
}
