// Stand-in for the UMP consent SDK's application component: holds the parts AppComponentFactory makes
// it from.
package app.core;

import android.app.Application;
import android.os.Handler;

import java.util.concurrent.Executor;

public final class AppComponent {
    public final Application application;
    public final SettingsStore settings;
    public final Handler handler;
    public final Executor executor;
    public final PreferenceStore preferences;
    public final NetworkClient network;
    public final Logger logger;
    public final androidx.fragment.app.k0_2 observer;
    public final Dispatcher dispatcher;

    public AppComponent(Application application, SettingsStore settings, Handler handler, Executor executor,
            PreferenceStore preferences, NetworkClient network, Logger logger, androidx.fragment.app.k0_2 observer,
            Dispatcher dispatcher) {
        this.application = application;
        this.settings = settings;
        this.handler = handler;
        this.executor = executor;
        this.preferences = preferences;
        this.network = network;
        this.logger = logger;
        this.observer = observer;
        this.dispatcher = dispatcher;
    }
}
