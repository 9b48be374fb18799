package app.download;

import android.content.Context;

import backend.BackendLookup;
import eventstore.EventStorage;
import eventstore.MetricsStore;
import inject.InstanceProvider;
import sync.TransactionGuard;
import time.TimeSource;

import java.util.concurrent.Executor;

/**
 * Every get() builds a new UploadRunner and asks each provider again, so nothing is shared between
 * calls by this factory.
 */
public final class ModuleFactory implements InstanceProvider {

	@Override
	public Object get() {
		// Argument order must match the UploadRunner constructor. clockProvider and
		// secondClockProvider share a type, so swapping them would still compile.
		return new UploadRunner(contextProvider.get(), backendProvider.get(), storageProvider.get(), listenerProvider.get(), executorProvider.get(), guardProvider.get(), clockProvider.get(),
									 secondClockProvider.get(), metricsProvider.get());
	}

	public final InstanceProvider<BackendLookup> backendProvider;
	public final InstanceProvider<EventStorage> storageProvider;
	public final InstanceProvider<TaskListener> listenerProvider;
	public final InstanceProvider<Executor> executorProvider;
	public final InstanceProvider<TransactionGuard> guardProvider;
	public final InstanceProvider<TimeSource> clockProvider;
	public final InstanceProvider<TimeSource> secondClockProvider;
	public final InstanceProvider<MetricsStore> metricsProvider;
	public final InstanceProvider<Context> contextProvider;

	public ModuleFactory(InstanceProvider<Context> contextProvider, InstanceProvider<BackendLookup> backendProvider, InstanceProvider<EventStorage> storageProvider, InstanceProvider<TaskListener> listenerProvider, InstanceProvider<Executor> executorProvider,
								InstanceProvider<TransactionGuard> guardProvider, InstanceProvider<TimeSource> clockProvider, InstanceProvider<TimeSource> secondClockProvider,
								InstanceProvider<MetricsStore> metricsProvider) {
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
