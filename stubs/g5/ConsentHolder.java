// Stand-in for the UMP consent SDK's consent form component: provides one consent form (Clock) made
// from its environment and form configuration.
package g5;

import app.core.Clock;
import app.core.ConsentEnvironment;
import app.core.FormConfig;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ConsentHolder {
    public final Provider<Clock> formProvider;

    public ConsentHolder(ConsentEnvironment environment, FormConfig formConfig, Object unused) {
        Provider<Clock> factory = () -> new Clock(environment == null ? null : environment.application, formConfig);
        formProvider = DoubleCheck.provider(factory);
    }
}
