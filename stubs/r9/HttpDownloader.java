// Stand-in for the downloader library's HttpUrlConnectionDownloader. The transfer itself is done by
// the stand-in client (v9.FetchClient) with HttpURLConnection.
package r9;

import aa.Downloader;

public class HttpDownloader implements Downloader {

    /**
     * Both arguments are ignored here, whereas the library's HttpUrlConnectionDownloader keeps
     * them to set up its connections and to pick sequential or parallel downloading.
     */
    public HttpDownloader(Object connectionPrefs, Downloader.FileDownloaderType fileDownloaderType) {
    }
}
