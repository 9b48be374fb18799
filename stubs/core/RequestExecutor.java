// Stand-in for the downloader library's Downloader<Request, Response> and its FileDownloaderType
// under the names FetchDefaults uses.
package core;

public interface RequestExecutor<R, S> extends aa.Downloader<R, S> {

    enum Mode {
        SEQUENTIAL,
        PARALLEL
    }
}
