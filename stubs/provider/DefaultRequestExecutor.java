// Stand-in for the downloader library's HttpUrlConnectionDownloader under the name FetchDefaults
// uses.
package provider;

import aa.Downloader;

import core.RequestExecutor;

public class DefaultRequestExecutor extends r9.HttpDownloader implements RequestExecutor {

    public DefaultRequestExecutor(Object connectionPrefs, RequestExecutor.Mode mode) {
        super(connectionPrefs, Downloader.FileDownloaderType.valueOf(mode.name()));
    }
}
