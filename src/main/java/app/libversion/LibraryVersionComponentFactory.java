/*
 * Builds a UserAgentPublisher from every LibraryVersion in the container's set. All calls share
 * one LibraryStore.
 */
package app.libversion;

import component.ComponentContainer;
import component.ComponentFactory;
import component.RestrictedComponentContainer;

import java.util.Set;

/**
 * Creates the user agent publisher from all registered library versions.
 */
public final class LibraryVersionComponentFactory implements ComponentFactory
{

    /**
     * Holds no state, so this single instance can serve every registration.
     */
    public static final LibraryVersionComponentFactory INSTANCE = new LibraryVersionComponentFactory();

    @Override
    public final Object create(ComponentContainer component)
    {
        Set<LibraryVersion> libs = ((RestrictedComponentContainer) component).setOf(LibraryVersion.class);
        // lazily creates the shared library store
        LibraryStore store = LibraryStore.instance;
        if (store == null)
        {
            synchronized (LibraryStore.class)
            {
                // Read again under the lock, so two threads that both saw null still create only
                // one store.
                store = LibraryStore.instance;
                if (store == null)
                {
                    store = new LibraryStore(0);
                    LibraryStore.instance = store;
                }
            }
        }
        return new UserAgentPublisher(libs, store);
    }
}
