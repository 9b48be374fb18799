/*
 * Holds four captured values and replays them through one of two deferred callbacks, chosen by the
 * constructor that built it. As a transaction section it records failed events and schedules the
 * next call; as a native-component handler it opens a session. Each callback casts the shared
 * fields back to the types its constructor stored, so running the other callback throws
 * ClassCastException.
 */
package app.download;

import crashnative.NativeComponent;
import deferred.DeferredValue;
import deferred.ValueProvider;
import session.SessionInfo;
import sync.TransactionGuard;
import transport.TaskContext;

public final class DeferredAction implements TransactionGuard.Section, DeferredValue.Handler {

	@Override
	public Object execute() {
		UploadRunner runner = (UploadRunner) target;
		Iterable events = (Iterable) argument;
		TaskContext context = (TaskContext) extra;
		long delay = value;
		runner.storage.recordFailure(events);
		// The failure is recorded first, then the next call time is set to the current clock plus
		// the delay: now 1000 with delay 500 gives 1500.
		runner.storage.setNextCallTime(context, runner.clock.now() + delay);
		return null;
	}

	@Override
	public void onNativeComponentAvailable(ValueProvider provider) {
		String name = (String) target;
		String param = (String) argument;
		long number = value;
		SessionInfo info = (SessionInfo) extra;
		((NativeComponent) provider.get()).openSession(name, param, number, info);
	}

	/**
	 * The fields are typed Object so that both constructors can share them; what each one holds
	 * depends on the constructor used.
	 */
	public final Object extra;
	public final long value;
	public final Object argument;
	public final Object target;

	public DeferredAction(String analyticsEventName, String breadcrumbParam, long value, SessionInfo paramName) {
		target = analyticsEventName;
		argument = breadcrumbParam;
		this.value = value;
		extra = paramName;
	}

	public DeferredAction(UploadRunner runner, Iterable events, TaskContext context, long delay) {
		target = runner;
		argument = events;
		extra = context;
		value = delay;
	}
}
