// Stand-in for the UMP consent SDK's consent information request handler: runs requests on the main
// looper (no consent service exists here) against the stored consent state and the form loader.
package app.core;

import java.util.concurrent.Executor;

public final class ConsentRequestHandler {
    public final Executor executor = HandlerModule.executor;
    public final PreferenceStore storage;
    public final ConsentFormLoader formLoader;

    ConsentRequestHandler(PreferenceStore storage, ConsentFormLoader formLoader) {
        this.storage = storage;
        this.formLoader = formLoader;
    }

    /** The form to offer after an update, or null when no consent information is stored. */
    public FormConfig formForStoredStatus() {
        return storage.preferences.contains("consent_status") ? ConsentFormLoader.LOCAL_FORM : null;
    }
}
