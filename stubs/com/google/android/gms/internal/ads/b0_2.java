// Stand-in for the Google Mobile Ads SDK's banner controller: holds the banner's slot manager i, which
// stays null until the first load.
package com.google.android.gms.internal.ads;

import adsinternal.AdManager;

public final class b0_2 {
    public AdManager i;
}
