/*
 * A second multi-target click listener. Each constructor stores a target and an action code, and
 * onClick switches on the code to close a screen, open settings, toggle expandable text, or scroll
 * the store list to the top. For the cosmetics list, a click reverses the order, refreshes the
 * adapter, clears the search, and sets the sort label and reverseOrder from the new first non-ad
 * item. The chosen order is then saved to preferences.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import com.leinardi.android.speeddial.SpeedDialView;

import app.cosmetics.CosmeticsFragment;
import app.emotes.StoreFragment;
import app.util.PrefsHelper;

import crash.CrashReporter;

import games.moisoni.evfp.DetailsActivity;
import games.moisoni.evfp.MainActivity;
import games.moisoni.evfp.MessagesActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.SettingsActivity;
import games.moisoni.evfp.models.Cosmetics;
import games.moisoni.evfp.ui.ExpandableText;

import java.util.Collections;
import java.util.Objects;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Set only together with target. Each case casts target to the type its constructor accepted.
     */
    public final int action;
    public final Object target;

    public ToolbarClickListener(MessagesActivity activity) {
        action = 2;
        target = activity;
    }

    public ToolbarClickListener(ExpandableText expandableText) {
        action = 5;
        target = expandableText;
    }

    public ToolbarClickListener(StoreFragment fragment) {
        action = 4;
        target = fragment;
    }

    public ToolbarClickListener(CosmeticsFragment fragment) {
        action = 3;
        target = fragment;
    }

    public ToolbarClickListener(MainActivity activity) {
        action = 1;
        target = activity;
    }

    public ToolbarClickListener(DetailsActivity activity) {
        action = 0;
        target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                DetailsActivity activity1 =
                        (DetailsActivity) target;
                int defaultValue = DetailsActivity.DEFAULT_VALUE;
                activity1.finish();
                break;
            case 5:
            // Code 5 and any unlisted code share this branch, and both cast target to
            // ExpandableText.
            default:
                ExpandableText expandableText =
                        (ExpandableText) target;
                ExpandableText.toggleExpanded(expandableText, v);
                break;
            case 1:
                MainActivity activity2 =
                        (MainActivity) target;
                boolean overlayVisible = MainActivity.overlayVisible;
                Objects.requireNonNull(activity2);
                // Opens settings without closing the main screen.
                Intent intent = new Intent(activity2, SettingsActivity.class);
                activity2.startActivity(intent);
                break;
            case 2:
                MessagesActivity activity3 =
                        (MessagesActivity) target;
                activity3.finish();
                break;
            case 4:
                StoreFragment storeFragment =
                        (StoreFragment) target;
                storeFragment.recyclerView.smoothScrollToPosition(0);
                // The speed dial is shown again only when it is INVISIBLE. Other states are left
                // as they are.
                if (storeFragment.speedDialView.getVisibility() == View.INVISIBLE) {
                    SpeedDialView speedDialView = storeFragment.speedDialView;
                    speedDialView.show();
                }
                break;
            case 3:
                CosmeticsFragment cosmeticsFragment =
                        (CosmeticsFragment) target;
                // The fragment's own list is reversed in place, and the adapter is then given that
                // same list.
                Collections.reverse(cosmeticsFragment.cosmetics);
                cosmeticsFragment.adapter.updateCosmetics(
                        cosmeticsFragment.cosmetics);
                if (cosmeticsFragment.searchView != null
                        && !cosmeticsFragment.searchView.getQuery().toString().equals("")) {
                    // Passing false clears the query without submitting it.
                    cosmeticsFragment.searchView.setQuery("", false);
                }
                // An empty list makes get(0) throw. The exception is recorded and the label and
                // reverseOrder stay unchanged. A leading ad row (a short list's trailing one) is skipped.
                Cosmetics cosmetic = null;
                try {
                    // For example, reversing [X, Y, ad] gives [ad, Y, X]. get(0) is an ad, so
                    // index 1 picks Y.
                    cosmetic = cosmeticsFragment.cosmetics.get(cosmeticsFragment.cosmetics.get(0).isAd() ? 1 : 0);
                } catch (Exception e) {
                    CrashReporter.getInstance().recordException(e);
                }
                String name = null;
                if (cosmetic != null) {
                    name = cosmetic.getAvailable();
                }
                // The label and order follow whether the new first item's available text contains
                // firstAvailable.
                if (name != null) {
                    // For example, if firstAvailable is contained in Y's available text, the label
                    // reads ascending and reverseOrder becomes false.
                    if (name.contains(cosmeticsFragment.firstAvailable)) {
                        cosmeticsFragment.reverseArrayText.setText(R.string.sorted_ascending);
                        cosmeticsFragment.reverseOrder = false;
                    } else {
                        cosmeticsFragment.reverseArrayText.setText(R.string.sorted_descending);
                        cosmeticsFragment.reverseOrder = true;
                    }
                }
                // Saved even when the lookup failed, in which case the unchanged reverseOrder is
                // written back.
                PrefsHelper.putBoolean(cosmeticsFragment.reverseArrayKey,
                        cosmeticsFragment.reverseOrder);
                break;
        }
    }
}
