// Stand-in for the component SDK's provider of a value.
package deferred;

public interface ValueProvider {
    Object get();
}
