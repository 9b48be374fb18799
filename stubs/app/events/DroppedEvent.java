// Stand-in for the transport SDK's dropped event metric and the reasons an event is dropped.
package app.events;

public final class DroppedEvent {
    public enum Reason {
        MESSAGE_TOO_OLD
    }

    private DroppedEvent() {
    }
}
