/*
 * Filters the store list by name as the search text changes, only while the fragment marks the
 * search as active. The filter runs over the category's stores or over the visible stores.
 */
package app.emotes;

import androidx.appcompat.widget.SearchView;

/**
 * SearchView query text listener for the store fragment
 */
public class StoreSearchListener implements SearchView.OnQueryTextListener {

    public final StoreFragment fragment;

    public StoreSearchListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // While searchActive (kept by FocusChangeListener) is false, text changes leave the shown
        // list as it is.
        if (!fragment.searchActive) return true;

        // A category filter narrows the search to that category's stores.
        StoreFragment.filterByName(fragment, s, fragment.filtered ? fragment.categoryStores : fragment.visibleStores);

        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting only drops focus, because the list was already filtered as each character was
        // typed.
        fragment.searchView.clearFocus();

        return false;
    }

}
