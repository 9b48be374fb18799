/*
 * Shows store items mixed with native ad rows in a RecyclerView grid. isAd maps each row to view
 * type 0, which uses the grid ad layout and takes a loaded native ad, or to type 1, which shows a
 * store cell with name, rarity gradient and image. onCreateViewHolder and onBindViewHolder must
 * use the same codes. Clicks go through VideosClearClickListener, which is given the listener
 * field as it stands when each holder is made.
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

import app.clicklisteners.VideosClearClickListener;

import interfaces.ItemClickListener;

import app.util.UiHelper;

import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Store;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public ArrayList<Store> store;
    /**
     * This is read only at holder creation, so it must be set before the grid first lays out.
     * Earlier holders keep the old value.
     */
    public ItemClickListener itemClickListener;
    public final ArrayList<nativead.NativeAd> nativeAds;

    public static class StoreViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final ImageView image;
        public final ImageView rarity;
        public long lastClickTime = System.currentTimeMillis();
        public StoreViewHolder(@NonNull View itemView, final ItemClickListener listener) {
            super(itemView);
            rarity = itemView.findViewById(R.id.itemRarity);
            image = itemView.findViewById(R.id.itemImage);
            name = itemView.findViewById(R.id.itemName);
            itemView.setOnClickListener(new VideosClearClickListener(this, listener));
        }
    }

    public StoreAdapter(Context context, ArrayList<Store> storeItemsList, ArrayList<nativead.NativeAd> nativeAdsList) {
        this.context = context;
        store = storeItemsList;
        nativeAds = nativeAdsList;
    }

    /**
     * The given list is copied into a fresh one, so the caller's later edits do not leak in. The
     * old size is kept so that the removal notice matches what was on screen. For example, 12 old
     * items and 0 new ones give a removal of 0 to 12 and an insertion of nothing.
     */
    public void updateStore(ArrayList<Store> list){
        int size = store.size();
        store = new ArrayList<>();
        store.addAll(list);
        notifyItemRangeRemoved(0, size);
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public int getItemCount() {
        return store.size();
    }

    @Override
    public long getItemId(int i) {
        return store.get(i).getId();
    }

    @Override
    public int getItemViewType(int position) {
         if (store.get(position).isAd()) {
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
                if (nativeAds.size() > 0) {
                    // The ad rows take the loaded ads in turn: the n-th ad row shows ad n, and the
                    // rows wrap around when there are fewer ads than ad rows.
                    int adRow = 0;
                    // For example, with ad rows at 2, 7 and 12 and two ads loaded, position 7 has
                    // one ad row before it and shows ad 1, while position 12 wraps back to ad 0.
                    for (int i = 0; i < position; i++) {
                        if (store.get(i).isAd()) adRow++;
                    }
                    nativead.NativeAd nativeAd = nativeAds.get(adRow % nativeAds.size());
                    nativeHolder.adView.setNativeAd(nativeAd);
                    nativeHolder.adView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                StoreViewHolder BHolder = (StoreViewHolder) holder;
                String name = store.get(position).getName();
                String image = store.get(position).getImage();
                String rarity = store.get(position).getRarity();

                BHolder.name.setText(name);

                // Set Rarity
                UiHelper.setRarityGradient(rarity, BHolder.rarity);

                // The image is decoded at 256 by 256, with a placeholder until it arrives.
                com.squareup.picasso.Picasso.with(context).load(image)
                        .placeholder(R.drawable.ic_more)
                        .resize(256, 256)
                        .into(BHolder.image);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case 0:
                // Store uses the grid ad layout, as the emotes grid does.
                return new NativeAdViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_adview, viewGroup, false));
            default:
                return new StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.store_gridview, viewGroup, false), itemClickListener);
        }
    }


}
