/*
 * Feeds a grid of emotes mixed with native ad rows to a RecyclerView. isAd maps to view type 0,
 * which picks the grid ad layout and the ad branch of binding, and every other row is an emote
 * cell. Binding an emote also decides the cloud icon, running a background query for emotes whose
 * storage mentions cloud. startEmoteActivity hands one emote's fields to another screen as Intent
 * extras and then sets two static MainActivity flags.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.CacheOptionClickListener;

import interfaces.ItemClickListener;

import app.util.UiHelper;

import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Emotes;

import java.util.ArrayList;

public class EmotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public ArrayList<Emotes> emotes;
    /**
     * This is passed to each holder when the holder is created, so it must be set before the grid
     * first lays out. Holders made earlier keep the old value.
     */
    public ItemClickListener itemClickListener;
    public final ArrayList<nativead.NativeAd> nativeAds;

    public static class EmoteViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final ImageView image;
        public final ImageView rarity;
        public final ImageView cloudIcon;
        public long lastClickTime = System.currentTimeMillis();
        public EmoteViewHolder(@NonNull View itemView, final ItemClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImage);
            rarity = itemView.findViewById(R.id.itemRarity);
            cloudIcon = itemView.findViewById(R.id.imageCloud);
            name = itemView.findViewById(R.id.itemName);
            itemView.setOnClickListener(new CacheOptionClickListener(this, listener));
        }
    }

    public EmotesAdapter(Context context, ArrayList<Emotes> emotesItemsList, ArrayList<nativead.NativeAd> nativeAdsList) {
        this.context = context;
        emotes = emotesItemsList;
        nativeAds = nativeAdsList;
    }

    /**
     * The given list is copied, so the caller may change its own list afterwards without affecting
     * the adapter. The old count is taken before the swap so that the removal notice matches the
     * rows on screen.
     */
    public void updateEmotes(ArrayList<Emotes> list){
        int size = emotes.size();
        emotes = new ArrayList<>();
        emotes.addAll(list);
        notifyItemRangeRemoved(0, size);
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public int getItemCount() {
        return emotes.size();
    }

    @Override
    public long getItemId(int i) {
        return emotes.get(i).getId();
    }

    @Override
    public int getItemViewType(int position) {
         if (emotes.get(position).isAd()) {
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
                    // For example, with ad rows at 4 and 9 and three ads loaded, the row at 9 has
                    // one ad row before it, so it shows ad 1.
                    for (int i = 0; i < position; i++) {
                        if (emotes.get(i).isAd()) adRow++;
                    }
                    nativead.NativeAd nativeAd = nativeAds.get(adRow % nativeAds.size());
                    nativeHolder.adView.setNativeAd(nativeAd);
                    nativeHolder.adView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                EmoteViewHolder EHolder = (EmoteViewHolder) holder;
                String name = emotes.get(position).getName();
                String image = emotes.get(position).getImage();
                String rarity = emotes.get(position).getRarity();
                String storage = emotes.get(position).getStorage();

                EHolder.name.setText(name);

                // Set Rarity
                UiHelper.setRarityGradient(rarity, EHolder.rarity);

                ImageView imageView = EHolder.cloudIcon;
                // A null storage leaves the cloud icon as the holder last had it. A storage value
                // without "cloud" hides the icon.
                if (storage != null) {
                    if (storage.contains("cloud")) {
                        // A new thread is made on every bind of a cloud emote; any exception from
                        // the query hides the icon, on the UI thread.
                        Thread thread = new Thread(() -> {
                            try {
                                UiHelper.query("emotes", name, imageView, context);
                            } catch (Exception e) {
                                // The catch runs on the worker thread, and views may only be
                                // changed on the UI thread, so the change is posted to the view.
                                imageView.post(() -> imageView.setVisibility(View.GONE));
                            }
                        });

                        // The query runs only when there is a context and, for an Activity, the
                        // Activity is neither destroyed nor finishing. Any non-Activity context
                        // counts as usable. Otherwise the thread is never started, so no query
                        // runs for this bind.
                        boolean show = false;
                        if (context != null) {
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                if (!activity.isDestroyed() && !activity.isFinishing()) {
                                    show = true;
                                }
                            } else {
                                show = true;
                            }
                        }

                        if (show) {
                            thread.start();
                        } else {
                            thread.interrupt();
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

                // The image is decoded at 160 by 160 pixels, and the placeholder shows until it
                // arrives.
                com.squareup.picasso.Picasso.with(context).load(image)
                        .placeholder(R.drawable.ic_more)
                        .resize(160, 160)
                        .into(EHolder.image);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case 0:
                return new NativeAdViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_adview, viewGroup, false));
            default:
                return new EmoteViewHolder(LayoutInflater.from(context).inflate(R.layout.emotes_gridview, viewGroup, false), itemClickListener);
        }
    }

    /**
     * Passes the row at index i, which must be a valid position in emotes, to the activity class
     * cls as eight extras under string keys. It then starts that activity from the adapter's
     * context. After that it sets both static MainActivity flags to true.
     */
    public final void startEmoteActivity(Class<?> cls, int i) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("available", emotes.get(i).getAvailable());
        intent.putExtra("image", emotes.get(i).getImage());
        intent.putExtra("name", emotes.get(i).getName());
        intent.putExtra("rarity", emotes.get(i).getRarity());
        intent.putExtra("storage", emotes.get(i).getStorage());
        intent.putExtra("videoHQ", emotes.get(i).getVideoHQ());
        intent.putExtra("videoLQ", emotes.get(i).getVideoLQ());
        intent.putExtra("videoMQ", emotes.get(i).getVideoMQ());
        context.startActivity(intent);

        MainActivity.overlayVisible = true;
        MainActivity.interstitialEnabled = true;
    }
}
