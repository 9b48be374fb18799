// Stand-in for the Google Mobile Ads SDK's process-wide ad component registry p, created with its
// version and bound to the application on initialization.
package g5;

import android.content.Context;

public final class fc0 {
    public static fc0 p;

    public final int version;
    public Context context;

    public fc0(int version) {
        this.version = version;
    }

    public void e(Context context, Object options) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
