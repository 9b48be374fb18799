/*
 * Builds a new ReportResult on every get() call from a ServiceConfig, the static HandlerModule
 * handler and a ServiceContext.
 */
package app.core;

import android.os.Handler;

import java.util.Objects;
import javax.inject.Provider;

public final class HandlerBoundFactory implements Provider<ReportResult> {
    public final Provider<ServiceConfig> reportProvider;
    public final Provider<ServiceContext> dispatcherProvider;

    @Override
    public final ReportResult get() {
        ServiceConfig config = this.reportProvider.get();
        Handler handler = HandlerModule.handler;
        Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        // The context provider must be a ServiceComponentFactory, so each get() here also
        // assembles a fresh ServiceContext through it; any other Provider throws
        // ClassCastException.
        ServiceContext context = ((ServiceComponentFactory) this.dispatcherProvider).get();
        return new ReportResult(config, handler, context);
    }

    // The handler comes from HandlerModule directly, so its provider is not kept.
    public HandlerBoundFactory(Provider<ServiceConfig> reportProvider, Provider<Handler> handlerProvider, Provider<ServiceContext> dispatcherProvider) {
        this.reportProvider = reportProvider;
        this.dispatcherProvider = dispatcherProvider;
    }
}
