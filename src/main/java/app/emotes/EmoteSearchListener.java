package app.emotes;

import androidx.appcompat.widget.SearchView;

import games.moisoni.evfp.models.Emotes;

import java.util.ArrayList;

public class EmoteSearchListener implements SearchView.OnQueryTextListener {
    public final EmotesFragment fragment;

    public EmoteSearchListener(EmotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Only clears focus from the search field. Returning false leaves the view's default
        // handling in place.
        fragment.searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Queries typed while the search box is not in use are ignored but still reported as handled.
        if (fragment.searchActive) {
            // The query is not empty, so we'll look for matches
            if (s.length() > 0) {
                // Lower case everything for case-insensitive search
                String finalQuery = s.toLowerCase();

                // If there are any matching emotes, then they are added to this ArrayList
                ArrayList<Emotes> results = new ArrayList<>();

                // Check each emote to see if its name contains the search query
                for (Emotes emotes : fragment.emotes) {
                    String name = emotes.getName();

                    // Don't include emotes that don't have a name
                    if (name != null) {
                        // Lower case name for case-insensitive search
                        name = name.toLowerCase();
                        // Both sides are lowercased, so this is a case-insensitive substring
                        // match: "Dan" finds "dance".
                        if (name.contains(finalQuery)) {
                            // If any emotes contain search query, then it is added
                            results.add(emotes);
                        }
                    }
                }
                // Ad placeholders go into the filtered results only, not into fragment.emotes.
                fragment.insertAdPlaceholders(results);

                // Updates RecyclerView
                fragment.adapter.updateEmotes(results);

                // Search query is empty, so just use all our emotes
            } else {
                // An empty query restores the full list, without the ad placeholder step.
                fragment.adapter.updateEmotes(fragment.emotes);
            }
        }
        return true;
    }
}
