// Stand-in for the Google Mobile Ads SDK's AdError: an error code and message reported to ad callbacks.
package ads;

/**
 * Has no domain or cause, unlike the SDK's AdError, which also offers getDomain() and getCause().
 */
public class AdShowError {
    public final int code;
    public final String message;

    public AdShowError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
