/*
 * Handles the two buttons of the nameplates list. One scrolls the list to the top. The other
 * reverses fragment.nameplates in place and shows it, clears any search text, sets the sort label
 * from the new first real item and saves the order flag to preferences.
 */
package app.cosmetics;

import android.view.View;

import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Nameplates;

import java.util.Collections;

import app.util.PrefsHelper;

/**
 * Scroll-to-top and reverse button click listener for the nameplates fragment
 */
public final class NameplatesClickListener implements View.OnClickListener {

    /**
     * Action 0 is used for the scroll-to-top button. Any other value reverses the list, as wired
     * from the reverse button.
     */
    public final int action;
    /**
     * All list, adapter, label and flag state used here belongs to this fragment.
     */
    public final NameplatesFragment fragment;

    public NameplatesClickListener(NameplatesFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                // Scrolls with animation to the first row of whatever list the adapter holds.
                fragment.recyclerView.smoothScrollToPosition(0);
                break;
            default:
                // The list is reversed in place, so ad placeholders already in it move with their
                // neighbours and a second tap restores the earlier order.
                Collections.reverse(fragment.nameplates);
                fragment.adapter.updateNameplates(fragment.nameplates);

                // Clearing a non-empty query keeps the search box in line with the full list just
                // shown; false means the empty query is not submitted.
                if (fragment.searchView != null && !fragment.searchView.getQuery().toString().equals(""))
                    fragment.searchView.setQuery("", false);

                Nameplates nameplates = null;

                // get(0) throws on an empty list. The exception is reported and the sort label
                // is left unchanged. A leading ad row (a short list's trailing one) is skipped.
                try {
                    // For example, after reversing to [ad, A, B] the ad is at 0, so index 1 gives
                    // A.
                    nameplates = fragment.nameplates.get(fragment.nameplates.get(0).isAd() ? 1 : 0);
                } catch (Exception e) {
                    // The failure is recorded and nameplates stays null, so only the preference
                    // write below runs.
                    crash.CrashReporter.getInstance().recordException(e);
                }

                if (nameplates != null) {
                    String available = nameplates.getAvailable();

                    // Updates the sort label and order flag from the first item's availability
                    if (available != null) {
                        // The label follows the first item, not a toggle. If that item's
                        // availability contains "Standard Issue", the order is ascending and
                        // reversed becomes false. With a null availability, reversed keeps its old
                        // value but is still saved below.
                        final boolean standardAvailable = available.contains("Standard Issue");

                        if (standardAvailable) {
                            fragment.sortLabel.setText(R.string.sorted_ascending);
                        } else {
                            fragment.sortLabel.setText(R.string.sorted_descending);
                        }

                        fragment.reversed = !standardAvailable;
                    }
                }

                // The flag is saved on every reverse tap, even when the label was not changed
                // above.
                PrefsHelper.putBoolean("nameplatesReverseArray", fragment.reversed);
                break;
        }
    }

}
