/*
 * Shows a mixed list of cosmetic items and native ad rows in a RecyclerView. Each row's isAd flag
 * drives getItemViewType, and that code picks the layout and holder type in onCreateViewHolder and
 * the branch in onBindViewHolder, so all three must keep the same codes: 0 for ads and 1 for
 * items. Ad rows draw from the shared nativeAds list. Item rows show text, a rarity gradient and a
 * Picasso-loaded image, and they report clicks through ThrottledClickListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.ItemClickListener;

import app.util.UiHelper;

import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Cosmetics;

import java.util.ArrayList;

public class CosmeticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public ArrayList<Cosmetics> cosmetics;
    /**
     * This is read only when a holder is created, so it must be set before the list is first laid
     * out. Holders made earlier keep whatever value it had then, including null.
     */
    public ItemClickListener itemClickListener;
    public final ArrayList<nativead.NativeAd> nativeAds;

    public static class CosmeticViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final ImageView image;
        public final ImageView rarity;
        public final TextView available;
        /**
         * This starts at the holder's creation time, so with the 750 ms throttle a click in the
         * first 750 ms after the holder is made is ignored.
         */
        public long lastClickTime = System.currentTimeMillis();
        public CosmeticViewHolder(@NonNull View itemView, final ItemClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImage);
            rarity = itemView.findViewById(R.id.itemRarity);
            name = itemView.findViewById(R.id.itemName);
            available = itemView.findViewById(R.id.itemAvailable);
            itemView.setOnClickListener(new ThrottledClickListener(this, listener));
        }
    }

    public CosmeticsAdapter(Context context, ArrayList<Cosmetics> cosmeticsItemsList, ArrayList<nativead.NativeAd> nativeAdsList) {
        this.context = context;
        cosmetics = cosmeticsItemsList;
        nativeAds = nativeAdsList;
    }

    /**
     * The given list is copied into a new one, so later changes to the caller's list do not reach
     * the adapter. The old size is read before the swap so that the removal notice covers exactly
     * the rows that were shown. For example, 10 old rows and 6 new ones give a removal of 0 to 10,
     * then an insertion of 0 to 6.
     */
    public void updateCosmetics(ArrayList<Cosmetics> list){
        int size = cosmetics.size();
        cosmetics = new ArrayList<>();
        cosmetics.addAll(list);
        notifyItemRangeRemoved(0, size);
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public int getItemCount() {
        return cosmetics.size();
    }

    @Override
    public long getItemId(int i) {
        return cosmetics.get(i).getId();
    }

    @Override
    public int getItemViewType(int position) {
         if (cosmetics.get(position).isAd()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                NativeAdViewHolder nativeHolder = (NativeAdViewHolder) holder;
                // With no ads loaded, nothing is set on the ad holder.
                if (nativeAds.size() > 0) {
                    // The ad rows take the loaded ads in turn: the n-th ad row shows ad n, and the
                    // rows wrap around when there are fewer ads than ad rows.
                    int adRow = 0;
                    // This counts the ad rows before this position, so each bind costs time in
                    // proportion to the position. For example, with ad rows at 3, 8 and 13 and two
                    // ads loaded, the count at 13 is 2, and 2 % 2 picks ad 0.
                    for (int i = 0; i < position; i++) {
                        if (cosmetics.get(i).isAd()) adRow++;
                    }
                    nativead.NativeAd nativeAd = nativeAds.get(adRow % nativeAds.size());
                    nativeHolder.adView.setNativeAd(nativeAd);
                    nativeHolder.adView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                CosmeticViewHolder CHolder = (CosmeticViewHolder) holder;
                String name = cosmetics.get(position).getName();
                String image = cosmetics.get(position).getImage();
                String rarity = cosmetics.get(position).getRarity();
                String available = cosmetics.get(position).getAvailable();

                CHolder.name.setText(name);
                CHolder.available.setText(available);

                // Set Rarity
                UiHelper.setRarityGradient(rarity, CHolder.rarity);

                // Picasso fetches the image asynchronously and shows the placeholder until it
                // arrives. The 256 by 256 resize keeps each decoded bitmap small.
                com.squareup.picasso.Picasso.with(context).load(image)
                        .placeholder(R.drawable.ic_more)
                        .resize(256, 256)
                        .into(CHolder.image);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case 0:
                return new NativeAdViewHolder(LayoutInflater.from(context).inflate(R.layout.list_adview, viewGroup, false));
            default:
                return new CosmeticViewHolder(LayoutInflater.from(context).inflate(R.layout.cosmetics_listview, viewGroup, false), itemClickListener);
        }
    }
}
