// Stand-in for the UMP consent SDK's error for a bad consent server response: an error code and message.
package app.core;

public class ResponseException extends Exception {
    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
