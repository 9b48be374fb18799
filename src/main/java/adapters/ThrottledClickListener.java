/*
 * Forwards a cosmetic row's click to an ItemClickListener as the row's adapter position, dropping
 * repeat clicks by the timestamp kept on the holder.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.CosmeticsAdapter.CosmeticViewHolder;

import interfaces.ItemClickListener;

// Ignores clicks that come less than 750 ms after the last accepted one
public final class ThrottledClickListener implements View.OnClickListener {
    public final CosmeticViewHolder holder;
    public final ItemClickListener listener;

    public ThrottledClickListener(CosmeticViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        CosmeticViewHolder holder = this.holder;
        ItemClickListener listener = this.listener;
        // A null listener swallows the click without touching the timestamp.
        if (listener != null) {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - holder.lastClickTime;
            if (diff >= 750) {
                // The timestamp moves before the position check, so even a click on an unbound row
                // starts a new window. For example, if a click is accepted at 1000 ms, a click at
                // 1600 ms is dropped and one at 1750 ms passes.
                holder.lastClickTime = currentTime;
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }
        }
    }
}
