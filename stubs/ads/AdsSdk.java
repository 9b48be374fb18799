// Stand-in for the Google Mobile Ads SDK's client registry: the one AdServiceProvider of the process.
package ads;

public final class AdsSdk {
    public static final AdsSdk instance = new AdsSdk();

    public final AdServiceProvider serviceProvider = new AdServiceProvider();
}
