// Stand-in for the UMP consent SDK's per-application component: one consent information and one form
// loader per Application object (a new Application, as in each Robolectric test, gets a new module).
package app.core;

import android.app.Application;
import android.content.Context;

public final class ConsentModule {
    private static ConsentModule instance;

    public final Application application;
    private final ConsentFormLoader formLoader;
    private final ConsentStatusProvider consentInformation;

    private ConsentModule(Application application, Context context) {
        this.application = application;
        PreferenceStore storage = PreferenceStore.of(context);
        formLoader = new ConsentFormLoader(new ConsentEnvironment(application));
        consentInformation = new ConsentStatusProvider(storage, new ConsentRequestHandler(storage, formLoader));
    }

    public static synchronized ConsentModule from(Context context) {
        Context appContext = context.getApplicationContext();
        Application application = appContext instanceof Application ? (Application) appContext : null;
        if (instance == null || instance.application != application) {
            instance = new ConsentModule(application, appContext != null ? appContext : context);
        }
        return instance;
    }

    public ConsentStatusProvider build() {
        return consentInformation;
    }

    public ConsentFormLoader getFormLoader() {
        return formLoader;
    }
}
