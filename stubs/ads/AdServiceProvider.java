// Stand-in for the Google Mobile Ads SDK's client factory that ad loaders are built from. No ad service
// exists here, so it carries nothing.
package ads;

public final class AdServiceProvider {
}
