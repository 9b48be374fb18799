// Stand-in for the downloader library's shared background handler wrapper: only the usage
// counter and its lock, which DownloadActivity raises and the client's close() lowers.
package aa;

public class HandlerWrapper {
    public final Object lock = new Object();
    public boolean closed;
    public int usageCounter;

    /**
     * Ignores both arguments, unlike the library's HandlerWrapper, which starts a HandlerThread
     * named by the namespace when no handler is given.
     */
    public HandlerWrapper(String namespace, Object backgroundHandler) {
    }
}
