package app.libversion;

import android.content.Context;

import component.Component;
import component.Dependency;
import component.ValueFactory;

/**
 * Static methods to create a {@link LibraryVersion} component.
 * */
public class LibraryVersionComponents
{
    /**
     * Creates a {@link LibraryVersion} component with just {@code name} and {@code version}
     * fields.
     */
    public static Component<?> create(String name, String version)
    {
        // The value is built eagerly, so a null name or version fails here rather than when the
        // component is resolved.
        final LibraryVersion library = new AutoValueLibraryVersion(name, version);
        Component.Builder builder = Component.builder(LibraryVersion.class);
        // Kept equal to the type set in createWithContext.
        builder.type = 1;
        builder.factory = new ValueFactory(library);
        return builder.build();
    }

    /**
     * Creates a {@link LibraryVersion} component with {@code name} and a {@code version} extractor.
     */
    public static Component<?> createWithContext(String name, VersionExtractor<Context> extractor)
    {
        Component.Builder builder = Component.builder(LibraryVersion.class);
        builder.type = 1;
        // The factory reads Context from the container, so Context is declared as a dependency
        // here.
        builder.add(new Dependency(Context.class, 1, 0));
        // The name is stored as given and is only null-checked when the factory creates the
        // version.
        builder.factory = new ContextLibraryVersionFactory(name, extractor);
        return builder.build();
    }

    /**
     * Interface used to extract a {@link LibraryVersion#getVersion() library version} from an input.
     */
    public interface VersionExtractor<T>
    {
        /**
         * Extracts the version of a library from the {@code input}.
         */
        String extract(T input);
    }
}
