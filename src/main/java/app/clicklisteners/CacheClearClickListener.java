/*
 * Handles two click roles, picked by which constructor built it. On the settings screen it deletes
 * the "cache" directory and refreshes a size label. On a nameplate row it passes the row's adapter
 * position to an item listener after a 750 ms debounce. The constructor sets action, and onClick
 * casts target and view back to that constructor's parameter types, so the three fields must stay
 * paired.
 */
package app.clicklisteners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.NameplatesAdapter;
import games.moisoni.evfp.SettingsActivity;
import interfaces.ItemClickListener;
import storage.StorageUtils;

public final class CacheClearClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object view;

    public CacheClearClickListener(SettingsActivity target, TextView view) {
        this.action = 0;
        this.target = target;
        this.view = view;
    }

    public CacheClearClickListener(NameplatesAdapter.NameplateViewHolder target, ItemClickListener view) {
        this.action = 1;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                SettingsActivity activity = (SettingsActivity) this.target;
                StorageUtils.deleteDirectory(activity, "cache");
                // Runs after the delete so the label shows what is left.
                StorageUtils.showDirectorySize(activity, "cache", (TextView) this.view);
                break;
            }
            default: {
                NameplatesAdapter.NameplateViewHolder holder = (NameplatesAdapter.NameplateViewHolder) this.target;
                ItemClickListener listener = (ItemClickListener) this.view;
                if (listener != null) {
                    // Ignore clicks within 750 ms of the previous one
                    long currentTimeMillis = System.currentTimeMillis();
                    // With lastClickTime at 1000, a click at 1500 is dropped (500 < 750) and one
                    // at 1760 passes (760 >= 750).
                    if (currentTimeMillis - holder.lastClickTime >= 750L) {
                        // Updated before the position check, so a click on an unbound row still
                        // restarts the window.
                        holder.lastClickTime = currentTimeMillis;
                        int position = holder.getBindingAdapterPosition();
                        // A row with no current position gets no callback.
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
