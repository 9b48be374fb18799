// Stand-in for the UMP consent SDK's ConsentForm: a loaded consent form and the listener told when it
// closes.
package consent;

public interface ConsentDialogForm {

    /** Told when the form closes; the error is null when it closed normally. */
    interface DismissListener {
        void onDismissed(ConsentFormError formError);
    }
}
