package app.cosmetics;

import ads.AdLoadError;

/**
 * Ad listener adapter class
 */
public class AdListenerAdapter extends ads.AdEventListener {

    /**
     * The fragment is not kept, and onAdFailedToLoad() does nothing on an ad error.
     */
    public AdListenerAdapter(NameplatesFragment nameplatesFragment) {

    }

    public AdListenerAdapter(CosmeticsFragment cosmeticsFragment) {

    }

    public AdListenerAdapter(app.emotes.StoreFragment storeFragment) {

    }

    @Override public void onAdFailedToLoad(AdLoadError adError) {
    }

}
