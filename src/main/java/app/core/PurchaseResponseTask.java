/*
 * Serves one of three roles fixed by the constructor through mode, reusing the same fields for
 * each: turning a server purchase response into a PurchaseResult (mode 1), trimming stack traces
 * through a filter chain (mode 2), or describing a billing error in toString (mode 3).
 * buildResult, trim and the custom toString each cast target and payload to the types their own
 * constructor stored.
 */
package app.core;

import com.android.billingclient.api.BillingResult;

import result.PurchaseResult;

import event.AnalyticsEvent;

import java.util.HashSet;

import response.PurchaseResponse;

import trim.StackTraceTrimmer;

import billing.BillingResponse;

import stack.StackTraceFilter;

public class PurchaseResponseTask implements StackTraceFilter {
    // Role of this instance: 1 handles a server response, 2 trims stack traces, 3 describes a billing error.
    public int mode;
    public int code;
    public Object target;
    public Object payload;

    public PurchaseResponseTask() {
        mode = 0;
        code = 1;
    }

    /**
     * The result code comes from the response status: statuses 2 to 4 give 3, 5 gives 2 and 6
     * gives 1; status 0 throws NullPointerException and every other status throws
     * ResponseException, all before preferences are touched. Example: status 5 makes index 4, so
     * code becomes 2.
     */
    public PurchaseResult buildResult() {
        try {
            PurchaseResponse response = (PurchaseResponse) this.payload;
            int status = response.status;
            int index = status - 1;
            if (status == 0) {
                throw null;
            }
            switch (index) {
                case 1:
                case 2:
                case 3:
                    this.code = 3;
                    break;
                case 4:
                    this.code = 2;
                    break;
                case 5:
                    this.code = 1;
                    break;
                case 6:
                    {
                        String message = String.valueOf(response.errorMessage);
                        throw new ResponseException(1,
                                message.length() != 0 ? "Invalid response from server: ".concat(message)
                                : new String("Invalid response from server: "));
                    }
                case 7:
                    {
                        String message = String.valueOf(response.errorMessage);
                        throw new ResponseException(3,
                                message.length() != 0 ? "Publisher misconfiguration: ".concat(message)
                                : new String("Publisher misconfiguration: "));
                    }
                default:
                    throw new ResponseException(1, "Invalid response from server.");
            }
            String detailsText = response.detailsText;
            ResponseDetails details = detailsText == null ? null : new ResponseDetails(response.detailsKind, detailsText);
            // The stored info set replaces whatever the store held under stored_info, and it is
            // saved before any action is dispatched, so it stays saved even if a later action has
            // type 0.
            PreferenceStore store = (PreferenceStore) ((androidx.fragment.app.k0_2) this.target).q;
            HashSet set = new HashSet<>(response.storedInfo);
            store.preferences.edit().putStringSet("stored_info", set).apply();
            // Action type 2 maps to write and 3 to clear, each posted as an AnalyticsEvent on the
            // dispatcher's executor with the owner's p field as its only listener; other nonzero
            // types are skipped and type 0 throws NullPointerException.
            for (StorageAction action : response.actions) {
                int type = action.type;
                int typeIndex = type - 1;
                if (type == 0) {
                    throw null;
                }
                String operation;
                if (typeIndex == 1) {
                    operation = "write";
                } else if (typeIndex == 2) {
                    operation = "clear";
                } else {
                    operation = null;
                }
                if (operation != null) {
                    androidx.fragment.app.k0_2 owner = (androidx.fragment.app.k0_2) this.target;
                    Dispatcher dispatcher = (Dispatcher) owner.o;
                    String key = action.key;
                    ActionListener[] listeners = {(androidx.fragment.app.k0_2) owner.p};
                    dispatcher.executor.execute(new AnalyticsEvent(operation, key, listeners));
                }
            }
            return new PurchaseResult(this.code, details);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public String toString() {
        // Only mode 3 prints the billing error type, response code and debug message; every other
        // mode falls back to Object's text.
        switch (mode) {
            case 3:
                return new StringBuilder("BillingResponse: Error type: ").append((BillingResponse) payload)
                        .append(" Response code: ").append(code).append(" Message: ").append((String) target).toString();
            default:
                return super.toString();
        }
    }

    public PurchaseResponseTask(int maxDepth, StackTraceFilter[] filters) {
        mode = 2;
        this.code = maxDepth;
        this.target = filters;
        payload = new StackTraceTrimmer(maxDepth, 11);
    }

    public PurchaseResponseTask(androidx.fragment.app.k0_2 owner, PurchaseResponse response) {
        mode = 1;
        code = 0;
        this.target = owner;
        this.payload = response;
    }

    public PurchaseResponseTask(BillingResponse errorType, BillingResult result) {
        mode = 3;
        String message = result.getDebugMessage();
        int responseCode = result.getResponseCode();
        mode = 3;
        this.payload = errorType;
        target = message;
        code = responseCode;
    }

    /**
     * A trace of at most code frames comes back unchanged. Otherwise filters run in order, only
     * the last one run decides the result, and the loop stops once a result fits. Example: code 5,
     * 20 frames, first filter gives 12, second gives 4, so those 4 return untouched; had they
     * stayed above 5, the StackTraceTrimmer would cut them. With no filters the trimmer gets the
     * whole trace.
     */
    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= code) {
            return elements;
        }
        StackTraceFilter[] filters = (StackTraceFilter[]) this.target;
        int length = filters.length;
        StackTraceElement[] trimmed = elements;
        for (int i = 0; i < length; i++) {
            StackTraceFilter filter = filters[i];
            if (trimmed.length <= code) {
                break;
            }
            // Each filter is applied to the original trace.
            trimmed = filter.trim(elements);
        }
        return trimmed.length > code ? ((StackTraceTrimmer) payload).trim(trimmed) : trimmed;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
