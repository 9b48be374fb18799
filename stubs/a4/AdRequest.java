// Stand-in for the Google Mobile Ads SDK's public AdRequest, built from its Builder. Nothing is set on it.
package a4;

/**
 * Keeps nothing from its Builder, unlike the SDK's AdRequest, which carries the builder's keywords
 * and extras.
 */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    /** Builds an AdRequest. */
    public static final class Builder {
    }
}
