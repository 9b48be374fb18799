// Stand-in for the downloader library's status reason enum (the Reason a FetchObserver gets).
// The order is fixed: DownloadActivity switches on the ordinal (3 downloading, 4 waiting for network,
// 5 progress, 6 complete, 7 error).
package aa;

public enum DownloadStatus {
    NONE,
    ADDED,
    QUEUED,
    DOWNLOADING,
    WAITING_NETWORK,
    PROGRESS,
    COMPLETED,
    ERROR,
    CANCELLED
}
