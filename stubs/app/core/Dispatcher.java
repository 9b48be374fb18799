// Stand-in for the UMP consent SDK's background dispatcher component: the executor events run on.
package app.core;

import java.util.concurrent.Executor;

public final class Dispatcher {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }
}
