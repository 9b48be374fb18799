/*
 * Bundles an executor, event storage, task listener and transaction guard into one holder whose
 * final fields are assigned once, without null checks.
 */
package app.download;

import eventstore.EventStorage;
import sync.TransactionGuard;

import java.util.concurrent.Executor;

public class TaskComponents {
	public final Executor executor;
	public final EventStorage storage;
	public final TaskListener listener;
	public final TransactionGuard queue;

	public TaskComponents(Executor executor, EventStorage storage, TaskListener listener, TransactionGuard queue) {
		this.executor = executor;
		this.storage = storage;
		this.listener = listener;
		this.queue = queue;
	}
}
