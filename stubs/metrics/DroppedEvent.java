// Stand-in for the transport SDK's dropped event metric and the reasons an event is dropped.
package metrics;

public final class DroppedEvent {
    public enum Reason {
        MAX_RETRIES_REACHED
    }

    private DroppedEvent() {
    }
}
