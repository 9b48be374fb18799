// Stand-in for the UMP consent SDK's UserMessagingPlatform: the listeners of a consent form load.
package consent;

public final class ConsentPlatform {
    private ConsentPlatform() {
    }

    /** Told when a consent form has loaded. */
    public interface FormLoadListener {
        void onFormLoaded(ConsentDialogForm form);
    }

    /** Told when a consent form could not be loaded. */
    public interface FormLoadFailureListener {
        void onError(ConsentFormError formError);
    }
}
