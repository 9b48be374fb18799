// Stand-in for the transport SDK's store operation run inside a transaction.
package app.store;

public interface StoreOperation {
    Object perform();
}
