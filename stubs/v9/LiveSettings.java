// Stand-in for the downloader library's LiveSettings of a namespace.
package v9;

public class LiveSettings {

    /**
     * The namespace is ignored here, while the library's LiveSettings keeps it.
     */
    public LiveSettings(String namespace) {
    }
}
