// Stand-in for the Google Mobile Ads SDK's mediation adapter factory, passed along with ad requests. No
// mediation adapters exist here, so it carries nothing.
package ads;

public final class AdRequestOptions {
}
