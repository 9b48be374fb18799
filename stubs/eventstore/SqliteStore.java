// Stand-in for the transport SDK's SQLite event store: its default payload encoding, the dropped
// event count and the callback shapes it runs.
package eventstore;

import encoding.PayloadEncoding;
import metrics.DroppedEvent;

public interface SqliteStore {
    PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("json");

    void recordDropped(int count, DroppedEvent.Reason reason, String source);

    interface Step {
        Object beginTransaction();
    }

    interface CursorFunction {
        Object apply(Object input);
    }
}
