// Stand-in for the Google Mobile Ads SDK's AdListener wrapper: holds the app's AdEventListener.
package ads;

public final class AdListenerWrapper {
    public final AdEventListener listener;

    public AdListenerWrapper(AdEventListener listener) {
        this.listener = listener;
    }
}
