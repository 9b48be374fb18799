/*
 * Builds UploadRunner objects on demand for dependency injection. The constructor only stores nine
 * providers, and get() pulls one value from each and passes them by position to the UploadRunner
 * constructor. Because providers are resolved lazily, the cost or failure of creating any
 * dependency shows up when get() runs, not when the factory is built.
 */
package app.download;

import android.content.Context;

import backend.BackendLookup;
import eventstore.EventStorage;
import eventstore.MetricsStore;
import sync.TransactionGuard;
import time.TimeSource;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Every get() builds a new UploadRunner and asks each provider again, so nothing is shared between
 * calls by this factory.
 */
public final class ModuleFactory implements Provider {

	@Override
	public Object get() {
		// Argument order must match the UploadRunner constructor. clockProvider and
		// secondClockProvider share a type, so swapping them would still compile.
		return new UploadRunner(contextProvider.get(), backendProvider.get(), storageProvider.get(), listenerProvider.get(), executorProvider.get(), guardProvider.get(), clockProvider.get(),
									 secondClockProvider.get(), metricsProvider.get());
	}

	public final Provider<BackendLookup> backendProvider;
	public final Provider<EventStorage> storageProvider;
	public final Provider<TaskListener> listenerProvider;
	public final Provider<Executor> executorProvider;
	public final Provider<TransactionGuard> guardProvider;
	/**
	 * Both clock providers yield a TimeSource: this one feeds the seventh UploadRunner argument
	 * and secondClockProvider the eighth.
	 */
	public final Provider<TimeSource> clockProvider;
	public final Provider<TimeSource> secondClockProvider;
	public final Provider<MetricsStore> metricsProvider;
	public final Provider<Context> contextProvider;

	/**
	 * The parameter order here matches the argument order used in get(). No provider is checked
	 * for null, so a null one fails only when get() calls it.
	 */
	public ModuleFactory(Provider<Context> contextProvider, Provider<BackendLookup> backendProvider, Provider<EventStorage> storageProvider, Provider<TaskListener> listenerProvider, Provider<Executor> executorProvider,
								Provider<TransactionGuard> guardProvider, Provider<TimeSource> clockProvider, Provider<TimeSource> secondClockProvider,
								Provider<MetricsStore> metricsProvider) {
		this.contextProvider = contextProvider;
		this.backendProvider = backendProvider;
		this.storageProvider = storageProvider;
		this.listenerProvider = listenerProvider;
		this.executorProvider = executorProvider;
		this.guardProvider = guardProvider;
		this.clockProvider = clockProvider;
		this.secondClockProvider = secondClockProvider;
		this.metricsProvider = metricsProvider;
	}
}
