/*
 * Tells the emotes GridLayoutManager how many of its six columns each adapter position takes. It
 * asks the fragment's adapter for the view type at lookup time, so one ad fills a whole row while
 * six emotes share one.
 */
package app.emotes;

import androidx.recyclerview.widget.GridLayoutManager;

public class EmotesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final EmotesFragment fragment;

    /**
     * This ensures that the native-ad type takes six columns of space
     * so that it takes the entire width of the recyclerview,
     * while the emote items take one column.
     *
     * @param position is the position of the item in the adapter
     * @return number of columns item should span in the recycler view
     */
    @Override
    public int getSpanSize(int position) {
        // The adapter is read through the fragment on every call, so it must be set before the
        // grid first lays out, and a swapped adapter is picked up without a new lookup.
        switch (fragment.adapter.getItemViewType(position)) {
            case 1:
                // return one since, the emote items are small and can take span of one column
                return 1;
            case 0:
                // return six since, the native-ad items need to fill the span of the parent recyclerview
                return 6;
        }
        // Any view type other than 0 or 1 falls through to -1. A new view type needs its own case
        // above.
        return -1;
    }

    public EmotesSpanSizeLookup(EmotesFragment fragment) {
        this.fragment = fragment;
    }
}
