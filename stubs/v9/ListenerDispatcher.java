// Stand-in for the downloader library's ListenerCoordinator (the stand-in client keeps its own
// observers per download id).
package v9;

import android.os.Handler;

import app.libversion.DownloadProvider;

import x1.GroupInfoProvider;

public class ListenerDispatcher {

    /**
     * All arguments are ignored, while the library's coordinator keeps them to send reports.
     */
    public ListenerDispatcher(String namespace, GroupInfoProvider groupInfoProvider,
                              DownloadProvider downloadProvider, Handler uiHandler) {
    }
}
