// Stand-in for the UMP consent SDK's ConsentInformation: the consent storage and the request handler.
package app.core;

import p7.ConsentManager;

public class ConsentStatusProvider implements ConsentManager {
    public final PreferenceStore storage;
    public final ConsentRequestHandler requestHandler;

    ConsentStatusProvider(PreferenceStore storage, ConsentRequestHandler requestHandler) {
        this.storage = storage;
        this.requestHandler = requestHandler;
    }
}
