// Stand-in for the UMP consent SDK's form loader: the form configuration of the last consent
// information update (null when there is none) and the factory of form component builders.
package app.core;

import a3.FormComponentBuilder;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormLoader {
    /**
     * The local consent form: a plain page whose link stores status 3 (obtained) and closes the form.
     */
    static final FormConfig LOCAL_FORM = new FormConfig("https://content.example/",
            "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                    + "<body style=\"background:#fff;font-family:sans-serif;padding:24px\">"
                    + "<p>This app shows ads. Your consent is asked for their personalisation.</p>"
                    + "<p><a href=\"consent://dismiss?status=3\">Accept</a></p></body></html>");

    public final AtomicReference<FormConfig> formConfig = new AtomicReference<>();
    public final ComponentFactory componentFactory;

    ConsentFormLoader(ConsentEnvironment environment) {
        componentFactory = new ComponentFactory(environment);
    }

    /** Makes form component builders preset with the environment. */
    public static final class ComponentFactory {
        public final ConsentEnvironment environment;

        ComponentFactory(ConsentEnvironment environment) {
            this.environment = environment;
        }

        public FormComponentBuilder newBuilder() {
            FormComponentBuilder builder = new FormComponentBuilder();
            builder.environment = environment;
            return builder;
        }
    }
}
