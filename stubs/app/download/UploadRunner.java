// Stand-in for the transport SDK's uploader: holds the event store and the wall clock that the
// deferred failure action reads.
package app.download;

import android.content.Context;

import backend.BackendLookup;
import eventstore.EventStorage;
import eventstore.MetricsStore;
import sync.TransactionGuard;
import time.TimeSource;

import java.util.concurrent.Executor;

public class UploadRunner {
    public final EventStorage storage;
    public final TimeSource clock;

    /**
     * Ignores every argument but storage and clock, unlike the real uploader.
     */
    public UploadRunner(Context context, BackendLookup backends, EventStorage storage, TaskListener listener, Executor executor,
                        TransactionGuard guard, TimeSource clock, TimeSource uptimeClock, MetricsStore metrics) {
        this.storage = storage;
        this.clock = clock;
    }
}
