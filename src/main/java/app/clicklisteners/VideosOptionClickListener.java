/*
 * Handles two click roles, picked by which constructor built it. On the settings screen it
 * refreshes a label with the "videos" directory size without deleting anything. On a QurekaAdapter
 * row it passes the row's adapter position to an item listener after a 750 ms debounce. The
 * constructor sets action, and onClick casts target and view to match it.
 */
package app.clicklisteners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.QurekaAdapter;
import games.moisoni.evfp.SettingsActivity;
import interfaces.ItemClickListener;
import storage.StorageUtils;

public final class VideosOptionClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object view;

    public VideosOptionClickListener(SettingsActivity target, TextView view) {
        this.action = 0;
        this.target = target;
        this.view = view;
    }

    public VideosOptionClickListener(QurekaAdapter.QurekaViewHolder target, ItemClickListener view) {
        this.action = 1;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The size is recomputed on every tap, so repeated taps show any change since the
                // last one.
                StorageUtils.showDirectorySize((SettingsActivity) this.target, "videos", (TextView) this.view);
                break;
            default: {
                QurekaAdapter.QurekaViewHolder holder = (QurekaAdapter.QurekaViewHolder) this.target;
                ItemClickListener listener = (ItemClickListener) this.view;
                // A null listener makes the tap a no-op and leaves lastClickTime as it was.
                if (listener != null) {
                    // Ignore clicks within 750 ms of the previous one
                    long currentTimeMillis = System.currentTimeMillis();
                    // The elapsed time is measured from the last accepted click, not from the last
                    // tap.
                    if (currentTimeMillis - holder.lastClickTime >= 750L) {
                        holder.lastClickTime = currentTimeMillis;
                        int position = holder.getBindingAdapterPosition();
                        // The click is dropped rather than passing an invalid index.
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
