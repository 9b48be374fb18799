// Stand-in for the transport SDK's event store as its uploader and scheduler use it.
package eventstore;

import transport.TaskContext;

public interface EventStorage {
    void recordFailure(Iterable events);

    void setNextCallTime(TaskContext context, long atMillis);

    int cleanUp();

    Iterable<TaskContext> activeContexts();
}
