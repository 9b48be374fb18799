package app.cosmetics;

import ads.AdEventListener;

/**
 * Ad listener of the map screen's native ad. Ad errors are ignored, as in AdListenerAdapter.
 */
public class MapAdListener extends AdEventListener {

    /**
     * The fragment is not kept; nothing follows a failed load.
     */
    public MapAdListener(MapSelectorFragment mapSelectorFragment) {

    }

}
