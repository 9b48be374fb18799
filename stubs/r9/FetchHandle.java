// Stand-in for the downloader library's client interface (Fetch): the five calls the app makes.
package r9;

import aa.DownloadListener;

import app.fetch.DownloadRequest;

import callbacks.ResultCallback;

public interface FetchHandle {

    /** Observes the download with this id; returns this handle so a call can follow. */
    FetchHandle addListener(int id, DownloadListener<DownloadItem> listener);

    void removeListener(int id, DownloadListener<DownloadItem> listener);

    void cancel(int id);

    /** Posts the request to onEnqueued, or a DownloadError to onError, on the main thread. */
    void enqueue(DownloadRequest request, ResultCallback<DownloadRequest> onEnqueued,
                 ResultCallback<downloads.DownloadError> onError);

    /** Ends this client: its worker stops after the current download, and its hold on the shared handler goes. */
    void close();
}
