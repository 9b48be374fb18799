/*
 * Assembles a new AppComponent on each get() call by pulling one value from every kept provider
 * and reading the shared handler and executor straight from HandlerModule's static fields. Values
 * are drawn in the order the AppComponent constructor takes them, so every get() triggers exactly
 * one get() on each kept provider and never reuses an earlier component.
 */
package app.core;

import android.app.Application;
import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import javax.inject.Provider;

public final class AppComponentFactory implements Provider<AppComponent> {
    public final Provider<Logger> analyticsProvider;
    public final Provider<androidx.fragment.app.k0_2> appObserverProvider;
    public final Provider<Application> applicationProvider;
    public final Provider<NetworkClient> contextProvider;
    public final Provider<SettingsStore> corsHeaderProvider;
    public final Provider<PreferenceStore> dispatcherProvider;
    public final Provider<Dispatcher> exceptionReporterProvider;

    // The handler and executor come from HandlerModule directly, so their providers are not kept.
    public AppComponentFactory(Provider<Application> applicationProvider, Provider<SettingsStore> corsHeaderProvider, Provider<Handler> handlerProvider, Provider<Executor> executorProvider, Provider<PreferenceStore> dispatcherProvider, Provider<NetworkClient> contextProvider, Provider<Logger> analyticsProvider, Provider<androidx.fragment.app.k0_2> appObserverProvider, Provider<Dispatcher> exceptionReporterProvider) {
        this.applicationProvider = applicationProvider;
        this.corsHeaderProvider = corsHeaderProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.appObserverProvider = appObserverProvider;
        this.exceptionReporterProvider = exceptionReporterProvider;
    }

    @Override
    public final AppComponent get() {
        Application application = this.applicationProvider.get();
        SettingsStore corsHeader = this.corsHeaderProvider.get();
        Handler handler = HandlerModule.handler;
        // Fails with a NullPointerException if HandlerModule has not set its handler yet; by then
        // the application and settings providers have already been called.
        Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        Executor executor = HandlerModule.executor;
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        PreferenceStore persistenceStore = this.dispatcherProvider.get();
        NetworkClient context = this.contextProvider.get();
        // The logger and observer providers must really be LoggerFactory and ObserverFactory
        // instances, or these casts throw ClassCastException; the constructor accepts any Provider
        // of those types, so a mismatch only shows up here.
        Logger analytics = ((LoggerFactory) this.analyticsProvider).get();
        androidx.fragment.app.k0_2 appObserver = ((ObserverFactory) this.appObserverProvider).get();
        Dispatcher exceptionReporter = this.exceptionReporterProvider.get();
        return new AppComponent(application, corsHeader, handler, executor, persistenceStore, context, analytics, appObserver, exceptionReporter);
    }
}
