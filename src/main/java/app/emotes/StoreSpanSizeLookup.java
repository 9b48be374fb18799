/*
 * Hands out the store grid's three columns per position: a store cell takes one column and an ad
 * cell takes the whole row.
 */
package app.emotes;

import androidx.recyclerview.widget.GridLayoutManager;

public class StoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final StoreFragment fragment;

    public StoreSpanSizeLookup(StoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An ad cell spans the three columns of the store grid; a store cell takes one.
     *
     * @param position is the position of the item in the adapter
     * @return number of columns item should span in the recycler view
     */
    @Override
    public int getSpanSize(int position) {
        // For view types 1, 1, 0, 1, the two stores share a row, the ad takes the next row alone,
        // and the last store starts a new row.
        switch (fragment.adapter.getItemViewType(position)) {
            case 1:
                return 1;
            case 0:
                return 3;
        }
        // Any other view type falls through to -1, as in EmotesSpanSizeLookup.
        return -1;
    }
}
