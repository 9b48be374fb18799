// Stand-in for the UMP consent SDK's service component: holds the parts ServiceComponentFactory makes it
// from.
package app.core;

import android.app.Application;
import android.os.Handler;

import java.util.concurrent.Executor;

public final class ServiceContext {
    public final Application application;
    public final ServiceConfig config;
    public final Handler handler;
    public final Executor executor;
    public final Dispatcher dispatcher;
    public final androidx.fragment.app.k0_2 observer;
    public final Clock form;
    public final PreferenceStore preferences;

    public ServiceContext(Application application, ServiceConfig config, Handler handler, Executor executor,
            Dispatcher dispatcher, androidx.fragment.app.k0_2 observer, Clock form, PreferenceStore preferences) {
        this.application = application;
        this.config = config;
        this.handler = handler;
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.observer = observer;
        this.form = form;
        this.preferences = preferences;
    }
}
