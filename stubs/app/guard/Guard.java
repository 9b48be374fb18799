// Stand-in for the transport SDK's synchronization guard, which runs a critical section in one
// store transaction.
package app.guard;

public interface Guard {
    interface CriticalSection {
        Object drainPending();
    }
}
