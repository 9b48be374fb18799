// Stand-in for the UMP consent SDK's logger provider.
package app.core;

import javax.inject.Provider;

public final class LoggerFactory implements Provider<Logger> {
    @Override
    public Logger get() {
        return new Logger();
    }
}
