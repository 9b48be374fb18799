// Stand-in for the crash SDK's proxy that receives the native component once it becomes available.
package crashnative;

import java.util.concurrent.atomic.AtomicReference;

public class NativeComponentProxy {
    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
}
