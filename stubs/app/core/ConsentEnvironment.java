// Stand-in for the UMP consent SDK's form environment: the application a consent form belongs to.
package app.core;

import android.app.Application;

public final class ConsentEnvironment {
    public final Application application;

    public ConsentEnvironment(Application application) {
        this.application = application;
    }
}
