/*
 * Provides three shared fetch components as public static constants: a sequential request
 * executor, a retry policy and a fetch request, each created once at class initialization.
 */
package app.fetch;

import core.DefaultFetchRequest;
import core.FetchRequest;
import core.RequestExecutor;
import core.RetryPolicy;

import provider.DefaultRequestExecutor;
import provider.DefaultRetryPolicy;

public final class FetchDefaults {

    /**
     * Declared with wildcard type arguments, so callers see this executor's generic types as
     * unknown.
     */
    public static final RequestExecutor<?, ?> sequentialExecutor =
            new DefaultRequestExecutor(null, RequestExecutor.Mode.SEQUENTIAL);

    public static final RetryPolicy retryPolicy =
            new DefaultRetryPolicy(null, 0L, 3);

    public static final FetchRequest fetchRequest =
            new DefaultFetchRequest(false, "fetch2");
}
