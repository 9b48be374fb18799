/*
 * Lists nameplates mixed with native ad rows in a RecyclerView. Each nameplate row has a wide
 * banner image, an emblem, a name and a level. isAd selects view type 0 for the list ad layout and
 * type 1 for a nameplate row, and onCreateViewHolder and onBindViewHolder must agree on those
 * codes. Clicks go through CacheClearClickListener, which is built with the listener field as it
 * stands when the holder is made.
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

import app.clicklisteners.CacheClearClickListener;

import interfaces.ItemClickListener;

import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Nameplates;

import java.util.ArrayList;

public class NameplatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public ArrayList<Nameplates> nameplates;
    /**
     * This must be set before holders are created, because each holder takes it at construction.
     * Holders made earlier keep what was there, possibly null.
     */
    public ItemClickListener itemClickListener;
    public final ArrayList<nativead.NativeAd> nativeAds;

    public static class NameplateViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView level;
        public final ImageView image;
        public final ImageView emblem;
        public long lastClickTime = System.currentTimeMillis();
        public NameplateViewHolder(@NonNull View itemView, final ItemClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImage);
            emblem = itemView.findViewById(R.id.itemEmblem);
            name = itemView.findViewById(R.id.itemName);
            level = itemView.findViewById(R.id.itemLevel);
            itemView.setOnClickListener(new CacheClearClickListener(this, listener));
        }
    }

    public NameplatesAdapter(Context context, ArrayList<Nameplates> nameplatesItemsList, ArrayList<nativead.NativeAd> nativeAdsList) {
        this.context = context;
        nameplates = nameplatesItemsList;
        nativeAds = nativeAdsList;
    }

    /**
     * The new list is a copy of the argument, so later changes to the caller's list do not reach
     * the adapter. The old size is read first so that the removal notice covers every old row. For
     * example, 5 old rows and 8 new ones give a removal of 0 to 5, then an insertion of 0 to 8.
     */
    public void updateNameplates(ArrayList<Nameplates> list){
        int size = nameplates.size();
        nameplates = new ArrayList<>();
        nameplates.addAll(list);
        notifyItemRangeRemoved(0, size);
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public int getItemCount() {
        return nameplates.size();
    }

    @Override
    public long getItemId(int i) {
        return nameplates.get(i).getId();
    }

    @Override
    public int getItemViewType(int position) {
         if (nameplates.get(position).isAd()) {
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
                    // With one ad loaded, every ad row gets ad 0, since any count modulo 1 is 0.
                    for (int i = 0; i < position; i++) {
                        if (nameplates.get(i).isAd()) adRow++;
                    }
                    nativead.NativeAd nativeAd = nativeAds.get(adRow % nativeAds.size());
                    nativeHolder.adView.setNativeAd(nativeAd);
                    nativeHolder.adView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                NameplateViewHolder NHolder = (NameplateViewHolder) holder;

                String nameplateName = nameplates.get(position).getName();
                String imageNameplate = nameplates.get(position).getImage();
                String imageEmblem = nameplates.get(position).getEmblem();
                int nameplateLevel = nameplates.get(position).getLevel();

                NHolder.name.setText(nameplateName);
                // The level is turned into a String first, because TextView.setText with an int
                // looks up a string resource by that id instead of showing the number.
                NHolder.level.setText(String.valueOf(nameplateLevel));

                // The banner is scaled to a wide 820 by 120 strip and, unlike the emblem, has no
                // placeholder.
                com.squareup.picasso.Picasso.with(context).load(imageNameplate)
                        .resize(820, 120)
                        .into(NHolder.image);

                // The emblem is decoded square at 220 by 220, with a placeholder while it loads.
                com.squareup.picasso.Picasso.with(context).load(imageEmblem)
                        .placeholder(R.drawable.ic_more)
                        .resize(220, 220)
                        .into(NHolder.emblem);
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
                return new NameplateViewHolder(LayoutInflater.from(context).inflate(R.layout.nameplates_listview, viewGroup, false), itemClickListener);
        }
    }
}
