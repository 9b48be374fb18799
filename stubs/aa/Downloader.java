// Stand-in for the downloader library's Downloader<Request, Response> type and its file downloader
// mode.
package aa;

public interface Downloader<R, S> {

    enum FileDownloaderType {
        SEQUENTIAL,
        PARALLEL
    }
}
