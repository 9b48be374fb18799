// Stand-in for the transport SDK's synchronization guard, which runs a critical section in one
// store transaction.
package sync;

/**
 * No method is declared here, unlike the transport SDK's guard, whose runCriticalSection runs a
 * Section and returns its result.
 */
public interface TransactionGuard {
    interface Section {
        Object execute();
    }
}
