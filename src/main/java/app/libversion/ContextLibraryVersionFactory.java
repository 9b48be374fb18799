/*
 * Builds a LibraryVersion whose version is computed when the component is created, by applying the
 * extractor to the container's Context.
 */
package app.libversion;

import android.content.Context;

import component.ComponentContainer;
import component.ComponentFactory;
import component.RestrictedComponentContainer;

public final class ContextLibraryVersionFactory implements ComponentFactory
{
    public final LibraryVersionComponents.VersionExtractor<Context> extractor;
    public final String name;

    public ContextLibraryVersionFactory(String name,
                                        LibraryVersionComponents.VersionExtractor<Context> extractor)
    {
        this.name = name;
        this.extractor = extractor;
    }

    @Override
    public final Object create(ComponentContainer container)
    {
        // The container must be a RestrictedComponentContainer; any other type throws
        // ClassCastException.
        RestrictedComponentContainer component = (RestrictedComponentContainer) container;
        String version = extractor.extract(component.get(Context.class));

        return new AutoValueLibraryVersion(name, version);
    }
}
