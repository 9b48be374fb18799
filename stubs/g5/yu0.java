// Stand-in for the Google Mobile Ads SDK's "initialization unavailable" status of a settings manager.
package g5;

import com.google.android.gms.internal.ads.c0_2;

public final class yu0 {
    public final c0_2 manager;

    public yu0(c0_2 manager) {
        this.manager = manager;
    }
}
