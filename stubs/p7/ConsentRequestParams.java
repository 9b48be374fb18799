// Stand-in for the UMP consent SDK's ConsentRequestParameters and its Builder.
package p7;

public final class ConsentRequestParams {
    public final boolean debugEnabled;

    public ConsentRequestParams(Builder builder) {
        debugEnabled = builder.debugEnabled;
    }

    /** Builds the request parameters. */
    public static final class Builder {
        public boolean debugEnabled;
    }
}
