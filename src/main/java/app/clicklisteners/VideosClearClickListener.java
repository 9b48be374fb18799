/*
 * Handles two click roles, picked by which constructor built it. The settings-screen role empties
 * the "videos" directory and shows its new size in a label. The store-row role sends the row's
 * adapter position to an item listener, at most once per 750 ms per holder. The constructor sets
 * action, which decides how onClick casts the Object-typed target and view.
 */
package app.clicklisteners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.StoreAdapter;
import games.moisoni.evfp.SettingsActivity;
import interfaces.ItemClickListener;
import storage.StorageUtils;

public final class VideosClearClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object view;

    public VideosClearClickListener(SettingsActivity target, TextView view) {
        this.action = 0;
        this.target = target;
        this.view = view;
    }

    public VideosClearClickListener(StoreAdapter.StoreViewHolder target, ItemClickListener view) {
        this.action = 1;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                SettingsActivity activity = (SettingsActivity) this.target;
                StorageUtils.deleteDirectory(activity, "videos");
                // The size is read only after the delete, so the label reflects the emptied
                // directory.
                StorageUtils.showDirectorySize(activity, "videos", (TextView) this.view);
                break;
            }
            default: {
                StoreAdapter.StoreViewHolder holder = (StoreAdapter.StoreViewHolder) this.target;
                ItemClickListener listener = (ItemClickListener) this.view;
                if (listener != null) {
                    // Ignore clicks within 750 ms of the previous one
                    long currentTimeMillis = System.currentTimeMillis();
                    // A click 749 ms after the last accepted one is dropped, and one at 750 ms
                    // passes, since the test is >=.
                    if (currentTimeMillis - holder.lastClickTime >= 750L) {
                        // This runs before the position check, so even a click that reaches no row
                        // restarts the 750 ms window.
                        holder.lastClickTime = currentTimeMillis;
                        int position = holder.getBindingAdapterPosition();
                        // The row is not bound, so no callback is made.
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
