// Stand-in for the downloader library's FetchFileServerDownloader (built with its default
// arguments) under the name FetchDefaults uses. The stand-in engine offers no file-server transfer.
package provider;

import core.RetryPolicy;

public class DefaultRetryPolicy implements RetryPolicy {

    public DefaultRetryPolicy(Object fileDownloaderType, long timeout, int defaultsMask) {
    }
}
