// Stand-in for the component SDK's deferred value, whose handler is called once the value is
// available.
package deferred;

public interface DeferredValue {
    interface Handler {
        void onNativeComponentAvailable(ValueProvider provider);
    }
}
