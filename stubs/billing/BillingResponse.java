// Stand-in for the billing connector library's error types, reported with a billing result.
package billing;

public enum BillingResponse {
    CLIENT_NOT_READY,
    BILLING_ERROR,
    PRODUCT_NOT_AVAILABLE,
    INVALID_SIGNATURE,
    ACKNOWLEDGE_ERROR
}
