// Stand-in for the transport backend's parsed reply: how long to wait before the next request.
package app.protocol;

public final class ParsedResponse {
    public final long delayMillis;

    public ParsedResponse(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
