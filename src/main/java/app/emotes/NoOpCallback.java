/*
 * Ad event listener whose failure callback does nothing; the fragment is not stored.
 */
package app.emotes;

import ads.AdEventListener;
import ads.AdLoadError;

public class NoOpCallback extends AdEventListener {

    public NoOpCallback(EmotesFragment fragment) {}

    @Override
    public void onAdFailedToLoad(AdLoadError loadAdError) {}
}
