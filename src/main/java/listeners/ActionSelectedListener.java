/*
 * Maps a tapped speed-dial action to a store filter by looking its id up in ids and then using the
 * same index in the other two arrays.
 */
package listeners;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import app.emotes.StoreFragment;

/**
 * Store speed-dial listener. The three arrays are matched by index: action id, lowercase
 * category and title resource ("all" has no title, showShuffledStores sets its own).
 */
public final class ActionSelectedListener implements SpeedDialView.OnActionSelectedListener {

    public final StoreFragment fragment;
    public final int[] ids;
    public final String[] categories;
    public final int[] titles;

    public ActionSelectedListener(StoreFragment fragment, int[] ids, String[] categories, int[] titles) {
        this.fragment = fragment;
        this.ids = ids;
        this.categories = categories;
        this.titles = titles;
    }

    @Override
    public boolean onActionSelected(SpeedDialActionItem actionItem) {
        // The arrays are matched by index, so categories and titles need at least ids.length
        // entries. With ids {a, b} and categories {"all", "x"}, tapping b filters by "x" and shows
        // titles[1]. The first matching id wins, and an unknown id changes nothing.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == actionItem.getId()) {
                // titles is never read for the "all" entry, so any value there is ignored.
                if (categories[i].equals("all")) {
                    fragment.showShuffledStores();
                } else {
                    fragment.filterByCategory(categories[i]);
                    fragment.categoryText.setText(titles[i]);
                }
                break;
            }
        }
        // false lets the speed dial close after the pick.
        return false;
    }

}
