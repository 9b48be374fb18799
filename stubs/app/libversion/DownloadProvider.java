// Stand-in for the downloader library's DownloadProvider (reads downloads from the database; the
// stand-in engine keeps none).
package app.libversion;

import s9.RequestRouter;

public class DownloadProvider {

    /**
     * The database wrapper given is ignored.
     */
    public DownloadProvider(RequestRouter databaseManagerWrapper) {
    }
}
