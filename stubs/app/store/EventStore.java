// Stand-in for the transport SDK's event store: its default encoding, the dropped event count, a
// stored event's metadata entry and the callback shapes it runs.
package app.store;

import app.encoding.EncodingType;
import app.events.DroppedEvent;

public interface EventStore {
    EncodingType DEFAULT_ENCODING = new EncodingType("json");

    void recordDroppedEvent(int count, DroppedEvent.Reason reason, String source);

    interface Function {
        Object apply(Object input);
    }

    interface Producer {
        Object drainPending();
    }

    final class Entry {
        public final String name;
        public final String value;
        public final Object extra;

        public Entry(String name, String value, Object extra) {
            this.name = name;
            this.value = value;
            this.extra = extra;
        }
    }
}
