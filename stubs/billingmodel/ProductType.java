// Stand-in for the billing connector library's product types: one-time products and subscriptions.
package billingmodel;

public enum ProductType {
    INAPP,
    SUBS
}
