// Stand-in for the UMP consent SDK's consent update result: the consent status code and the details.
package result;

import app.core.ResponseDetails;

public final class PurchaseResult {
    public final int code;
    public final ResponseDetails details;

    public PurchaseResult(int code, ResponseDetails details) {
        this.code = code;
        this.details = details;
    }
}
