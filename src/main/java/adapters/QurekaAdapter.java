/*
 * Shows a plain list of quiz cards in a RecyclerView, each card an image with a header and a body.
 * There are no ad rows and only one holder type. Clicks are routed through
 * VideosOptionClickListener, which receives the holder and the listener field as it stands when
 * the holder is made.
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

import app.clicklisteners.VideosOptionClickListener;

import interfaces.ItemClickListener;

import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Qureka;

import java.util.ArrayList;

public class QurekaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * This is kept by reference and is final, and the adapter has no update method. So the list
     * can change only through the caller's own list followed by a notify call.
     */
    public final ArrayList<Qureka> qurekas;
    /**
     * This must be set before the first holders are created to reach their click handlers.
     */
    public ItemClickListener itemClickListener;

    public static class QurekaViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView header;
        public final TextView body;
        public long lastClickTime = System.currentTimeMillis();
        public QurekaViewHolder(@NonNull View itemView, final ItemClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.quiz_image);
            header = itemView.findViewById(R.id.quiz_header);
            body = itemView.findViewById(R.id.quiz_body);
            itemView.setOnClickListener(new VideosOptionClickListener(this, listener));
        }
    }

    public QurekaAdapter(Context context, ArrayList<Qureka> qurekaItemsList) {
        this.context = context;
        this.qurekas = qurekaItemsList;
    }

    @Override
    public int getItemCount() {
        return qurekas.size();
    }

    @Override
    public long getItemId(int i) {
        return qurekas.get(i).getId();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QurekaViewHolder DHolder = (QurekaViewHolder) holder;

        String image = qurekas.get(position).getImage();
        String header = qurekas.get(position).getHeader();
        String body = qurekas.get(position).getBody();

        DHolder.header.setText(header);
        DHolder.body.setText(body);

        // The image is scaled to a wide 840 by 329 with no placeholder.
        com.squareup.picasso.Picasso.with(context).load(image)
                .resize(840, 329)
                .into(DHolder.image);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new QurekaViewHolder(LayoutInflater.from(context).inflate(R.layout.qureka_item, viewGroup, false), itemClickListener);
    }
}
