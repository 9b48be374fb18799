package app.cosmetics;

import android.view.View;

import app.emotes.EmotesFragment;
import app.emotes.StoreFragment;
import app.util.UiHelper;

/**
 * Search view focus change listener shared by the cosmetics fragments
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {

    /**
     * kind is fixed by the constructor: 0 for nameplates, 1 for emotes, 2 for store. onFocusChange
     * casts owner back to match it.
     */
    public final int kind;
    public final Object owner;

    public FocusChangeListener(NameplatesFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
    }

    public FocusChangeListener(EmotesFragment fragment) {
        this.kind = 1;
        this.owner = fragment;
    }

    public FocusChangeListener(StoreFragment fragment) {
        this.kind = 2;
        this.owner = fragment;
    }

    /**
     * Gaining focus always sets the owner's flag to true. Losing focus sets it to the inverse of
     * searchView.isIconified() and calls makeFullscreen. Each fragment's search listener ignores
     * query changes while searchActive is false.
     */
    @Override public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0:
                NameplatesFragment fragment = (NameplatesFragment) owner;
                // Tracks whether the search view is in use and restores fullscreen when it loses focus
                if (hasFocus) fragment.searchActive = true;
                else {
                    fragment.searchActive = !fragment.searchView.isIconified();
                    UiHelper.makeFullscreen(fragment.activity);
                }
                break;
            case 1:
                EmotesFragment fragment2 = (EmotesFragment) owner;
                if (hasFocus) fragment2.searchActive = true;
                else {
                    fragment2.searchActive = !fragment2.searchView.isIconified();
                    UiHelper.makeFullscreen(fragment2.activity);
                }
                break;
            default:
                StoreFragment fragment3 = (StoreFragment) owner;
                if (hasFocus) fragment3.searchActive = true;
                else {
                    fragment3.searchActive = !fragment3.searchView.isIconified();
                    UiHelper.makeFullscreen(fragment3.activity);
                }
                break;
        }
    }
}
