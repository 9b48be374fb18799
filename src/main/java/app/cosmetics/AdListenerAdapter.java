package app.cosmetics;

import a4.k_2;

/**
 * Ad listener adapter class
 */
public class AdListenerAdapter extends a4.b_2 {

    /**
     * The fragment is not kept, and c() does nothing on an ad error.
     */
    public AdListenerAdapter(NameplatesFragment nameplatesFragment) {

    }

    @Override public void c(k_2 adError) {
    }

}
