// Stand-in for the Google Mobile Ads SDK's empty ad placeholder used when a loader cannot be built.
package ads;

public final class EmptyAd {
}
