// Stand-in for the UMP consent SDK's OnConsentInfoUpdateFailureListener.
package consent;

public interface ConsentUpdateFailureListener {
    void onError(ConsentFormError formError);
}
