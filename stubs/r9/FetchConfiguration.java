// Stand-in for the downloader library's FetchConfiguration. The stand-in engine reads only the
// namespace, the logger and the progress reporting interval; the other settings are accepted as
// the app passes them.
package r9;

import android.content.Context;

import aa.Downloader;
import aa.FileServerDownloader;
import aa.Logger;
import aa.StorageResolver;

public class FetchConfiguration {
    public final String namespace;
    public final Logger logger;
    public final long progressReportingIntervalMillis;

    /**
     * Every other argument is dropped unchecked, whereas the library's FetchConfiguration keeps
     * each of these settings as a property of its own.
     */
    public FetchConfiguration(Context context, String namespace, int concurrentLimit,
                              long progressReportingIntervalMillis, boolean loggingEnabled,
                              Downloader<?, ?> httpDownloader, NetworkMode globalNetworkType, Logger logger,
                              boolean autoStart, boolean retryOnNetworkGain,
                              FileServerDownloader fileServerDownloader, boolean hashCheckingEnabled,
                              boolean fileExistChecksEnabled, StorageResolver storageResolver,
                              Object notificationManager, Object databaseManager, Object backgroundHandler,
                              SortOrder prioritySort, Object internetCheckUrl,
                              long activeDownloadsCheckInterval, boolean createFileOnEnqueue,
                              int maxAutoRetryAttempts, boolean preAllocateFileOnCreation,
                              Object extra1, Object extra2) {
        this.namespace = namespace;
        this.logger = logger;
        this.progressReportingIntervalMillis = progressReportingIntervalMillis;
    }
}
