// Stand-in for the downloader library's observer of one download (FetchObserver.onChanged).
package aa;

public interface DownloadListener<T> {
    void onStatusChanged(T item, DownloadStatus status);
}
