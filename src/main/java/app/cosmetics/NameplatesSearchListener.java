/*
 * Filters the nameplates list as the search text changes. An empty query brings back the full
 * list. Any other query builds a new list of name matches, adds ad placeholders and hands it to
 * the adapter, leaving fragment.nameplates untouched.
 */
package app.cosmetics;

import androidx.appcompat.widget.SearchView;

import games.moisoni.evfp.models.Nameplates;

import java.util.ArrayList;

/**
 * SearchView query text change listener for nameplates fragment
 */
public class NameplatesSearchListener implements SearchView.OnQueryTextListener {

    public final NameplatesFragment fragment;

    public NameplatesSearchListener(NameplatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onQueryTextChange(String s) {
        // While searchActive is false, text changes leave the shown list as it is.
        if (!fragment.searchActive) return true;

        // s.length() is never negative, so this is the empty-query case.
        if (!(s.length() > 0)) {
            // An empty query restores the full list, which already contains its placeholders.
            fragment.adapter.updateNameplates(fragment.nameplates);

            return true;
        }

        // Matching is a case-insensitive substring test on the name. Items with a null name never
        // match.
        String myString = s.toLowerCase();
        ArrayList<Nameplates> filteredArray = new ArrayList<>();

        for (Nameplates nameplate : fragment.nameplates) {
            String string = nameplate.getName();

            if (string != null)
                if (string.toLowerCase().contains(myString))
                    filteredArray.add(nameplate);
        }

        // Ad placeholders are inserted into filtered results too
        fragment.insertAdPlaceholders(filteredArray);
        // The adapter switches to the filtered list, while fragment.nameplates keeps the full one
        // for the next empty query.
        fragment.adapter.updateNameplates(filteredArray);

        return true;
    }

    @Override public boolean onQueryTextSubmit(String s) {
        // Submitting only clears focus; returning false lets SearchView run its default submit
        // action.
        fragment.searchView.clearFocus();

        return false;
    }

}
