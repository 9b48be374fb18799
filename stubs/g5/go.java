// Stand-in for the Google Mobile Ads SDK's flag registry. i3 tells whether initialization is available;
// it is on here.
package g5;

import android.content.Context;

public final class go {
    public static final co<Boolean> i3 = new co<>("gads:init:available", Boolean.TRUE);

    public static boolean loaded;

    public static void a(Context context) {
        loaded = true;
    }
}
