// Stand-in for the UMP consent SDK's internal error, turned into a ConsentFormError for listeners.
package app.core;

import consent.ConsentFormError;

public class ConsentError extends Exception {
    public final int code;

    public ConsentError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ConsentFormError toFormError() {
        return new ConsentFormError(code, getMessage());
    }
}
