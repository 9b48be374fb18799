// Stand-in for the UMP consent SDK's main-thread module: one Handler on the main looper and an Executor
// that posts to it.
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class HandlerModule {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Executor executor = handler::post;

    private HandlerModule() {
    }
}
