/*
 * Handles two click roles, picked by which constructor built it. On the settings screen it only
 * re-reads the "cache" directory size into a label and deletes nothing. On an emote row it passes
 * the row's adapter position to an item listener after a 750 ms debounce. The constructor sets
 * action, and onClick casts target and view back to that constructor's types.
 */
package app.clicklisteners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.EmotesAdapter;
import games.moisoni.evfp.SettingsActivity;
import interfaces.ItemClickListener;
import storage.StorageUtils;

public final class CacheOptionClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object view;

    public CacheOptionClickListener(SettingsActivity target, TextView view) {
        this.action = 0;
        this.target = target;
        this.view = view;
    }

    public CacheOptionClickListener(EmotesAdapter.EmoteViewHolder target, ItemClickListener view) {
        this.action = 1;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                StorageUtils.showDirectorySize((SettingsActivity) this.target, "cache", (TextView) this.view);
                break;
            default: {
                EmotesAdapter.EmoteViewHolder holder = (EmotesAdapter.EmoteViewHolder) this.target;
                ItemClickListener listener = (ItemClickListener) this.view;
                // A null listener leaves lastClickTime untouched, so no debounce window starts.
                if (listener != null) {
                    // Ignore clicks within 750 ms of the previous one
                    long currentTimeMillis = System.currentTimeMillis();
                    // A dropped click does not move lastClickTime, so after a pass at 0, steady
                    // taps every 500 ms alternate: 500 is dropped and 1000 passes.
                    if (currentTimeMillis - holder.lastClickTime >= 750L) {
                        holder.lastClickTime = currentTimeMillis;
                        int position = holder.getBindingAdapterPosition();
                        // A holder with no current position drops the click.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
                break;
            }
        }
    }
}
