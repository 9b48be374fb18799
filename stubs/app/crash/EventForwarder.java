// Stand-in for the crash SDK's breadcrumb event forwarder: holds the logger the events go to.
package app.crash;

import app.analytics.EventLogger;

public class EventForwarder {
    public final EventLogger target;

    public EventForwarder(EventLogger target) {
        this.target = target;
    }
}
