/*
 * Assembles a fresh ServiceContext on each get() by calling every kept provider once, in
 * constructor-argument order, and reading the shared handler and executor from HandlerModule's
 * static fields.
 */
package app.core;

import android.app.Application;
import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import javax.inject.Provider;

public final class ServiceComponentFactory implements Provider<ServiceContext> {
    public final Provider<Dispatcher> analyticsProvider;
    public final Provider<Application> applicationProvider;
    public final Provider<ServiceConfig> clientProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<PreferenceStore> connectivityManagerProvider;
    public final Provider<androidx.fragment.app.k0_2> dispatcherProvider;

    // The handler and executor come from HandlerModule directly, so their providers are not kept.
    public ServiceComponentFactory(Provider<Application> applicationProvider, Provider<ServiceConfig> clientProvider, Provider<Handler> handlerProvider, Provider<Executor> executorProvider, Provider<Dispatcher> analyticsProvider, Provider<androidx.fragment.app.k0_2> dispatcherProvider, Provider<Clock> clockProvider, Provider<PreferenceStore> connectivityManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.clientProvider = clientProvider;
        this.analyticsProvider = analyticsProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.clockProvider = clockProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    @Override
    public final ServiceContext get() {
        Application application = this.applicationProvider.get();
        ServiceConfig config = this.clientProvider.get();
        Handler handler = HandlerModule.handler;
        // Throws NullPointerException when HandlerModule's handler is unset, after the application
        // and config providers have already run; the executor check below works the same way.
        Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        Executor executor = HandlerModule.executor;
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        Dispatcher dispatcher = this.analyticsProvider.get();
        // The observer provider must be a ServiceObserverFactory or this cast throws
        // ClassCastException, even though the constructor accepts any Provider of that type.
        androidx.fragment.app.k0_2 observer = ((ServiceObserverFactory) this.dispatcherProvider).get();
        Clock clock = this.clockProvider.get();
        // Despite its name, this provider supplies the PreferenceStore passed last to
        // ServiceContext.
        PreferenceStore preferences = this.connectivityManagerProvider.get();
        return new ServiceContext(application, config, handler, executor, dispatcher, observer, clock, preferences);
    }
}
