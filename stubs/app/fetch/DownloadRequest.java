// Stand-in for the downloader library's Request: the URL, the target file, the settings the app
// sets, and an id that is stable for the same URL and file, so observers can attach again by id.
package app.fetch;

public class DownloadRequest {
    public final String url;
    public final String file;
    public final int id;
    public Priority priority;
    public NetworkType networkType;
    public EnqueueAction enqueueAction;

    public DownloadRequest(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = (url + file).hashCode();
    }
}
