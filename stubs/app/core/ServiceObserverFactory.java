// Stand-in for the UMP consent SDK's storage observer provider.
package app.core;

import javax.inject.Provider;

public final class ServiceObserverFactory implements Provider<androidx.fragment.app.k0_2> {
    @Override
    public androidx.fragment.app.k0_2 get() {
        return new androidx.fragment.app.k0_2();
    }
}
