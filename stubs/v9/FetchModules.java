// Stand-in for the downloader library's FetchModulesBuilder: the per-namespace cache of shared
// modules, its lock, and the main-thread handler every status report goes through.
package v9;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.NamespaceTag;

import java.util.HashMap;
import java.util.Map;

import aa.HandlerWrapper;

import app.libversion.DownloadProvider;

import r9.FetchConfiguration;

import s9.RequestRouter;

import x1.GroupInfoProvider;

import y9.DownloadCoordinator;

public final class FetchModules {

    public static final Object lock = new Object();
    public static final Map<String, Holder> holderMap = new HashMap<>();
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private FetchModules() {
    }

    /** The modules one client is built from. */
    public static final class Modules {
        public final FetchConfiguration fetchConfiguration;
        public final HandlerWrapper handlerWrapper;
        public final RequestRouter databaseManagerWrapper;
        public final Handler uiHandler;
        public final ListenerDispatcher listenerDispatcher;
        public final FetchHandler fetchHandler;
        public final DownloadCoordinator downloadCoordinator;

        /**
         * Unlike the library, this stub ignores downloadProvider, groupInfoProvider and
         * namespaceTag, and gives each Modules a new empty FetchHandler and DownloadCoordinator
         * instead of building the handler from these modules.
         */
        public Modules(FetchConfiguration fetchConfiguration, HandlerWrapper handlerWrapper,
                       RequestRouter databaseManagerWrapper, DownloadProvider downloadProvider,
                       GroupInfoProvider groupInfoProvider, Handler uiHandler, NamespaceTag namespaceTag,
                       ListenerDispatcher listenerDispatcher) {
            this.fetchConfiguration = fetchConfiguration;
            this.handlerWrapper = handlerWrapper;
            this.databaseManagerWrapper = databaseManagerWrapper;
            this.uiHandler = uiHandler;
            this.listenerDispatcher = listenerDispatcher;
            this.fetchHandler = new FetchHandler();
            this.downloadCoordinator = new DownloadCoordinator();
        }
    }

    /** The modules kept for a namespace, reused by the next client of that namespace. */
    public static final class Holder {
        public final HandlerWrapper handlerWrapper;
        public final RequestRouter databaseManagerWrapper;
        public final DownloadProvider downloadProvider;
        public final GroupInfoProvider groupInfoProvider;
        public final Handler uiHandler;
        public final NamespaceTag namespaceTag;
        public final ListenerDispatcher listenerDispatcher;

        /**
         * The downloadCoordinator argument is dropped here, while the library's Holder keeps it.
         */
        public Holder(HandlerWrapper handlerWrapper, RequestRouter databaseManagerWrapper,
                      DownloadProvider downloadProvider, GroupInfoProvider groupInfoProvider,
                      Handler uiHandler, NamespaceTag namespaceTag, ListenerDispatcher listenerDispatcher,
                      DownloadCoordinator downloadCoordinator) {
            this.handlerWrapper = handlerWrapper;
            this.databaseManagerWrapper = databaseManagerWrapper;
            this.downloadProvider = downloadProvider;
            this.groupInfoProvider = groupInfoProvider;
            this.uiHandler = uiHandler;
            this.namespaceTag = namespaceTag;
            this.listenerDispatcher = listenerDispatcher;
        }
    }
}
