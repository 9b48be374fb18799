// Stand-in for the Google Mobile Ads SDK's LoadAdError: the error an ad load answers with. Here every
// load answers "no fill", since no ad service exists.
package ads;

public class AdLoadError extends AdShowError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public AdLoadError(int code, String message) {
        super(code, message);
    }

    public static AdLoadError noFill() {
        return new AdLoadError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
