// Stand-in for the UMP consent SDK's pair of form load listeners (loaded / failed).
package app.core;

import consent.ConsentPlatform;

public final class FormLoadCallbacks {
    public final ConsentPlatform.FormLoadListener loadListener;
    public final ConsentPlatform.FormLoadFailureListener failureListener;

    public FormLoadCallbacks(ConsentPlatform.FormLoadListener loadListener,
            ConsentPlatform.FormLoadFailureListener failureListener) {
        this.loadListener = loadListener;
        this.failureListener = failureListener;
    }
}
