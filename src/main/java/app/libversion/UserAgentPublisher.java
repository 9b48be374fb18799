package app.libversion;

import java.util.Iterator;
import java.util.Set;

/**
 * Exposes current library versions as a user agent string. The user agent string has the format:
 * <pre>library-1-name/version library-2-name/version</pre>
 */
public class UserAgentPublisher implements UserAgentSource
{

    public final String value;
    public final LibraryStore libraryStore;

    public UserAgentPublisher(Set<LibraryVersion> libraries, LibraryStore libraryStore)
    {
        // The registered set is formatted once, here. The store's libraries are read again on
        // every getUserAgent call.
        this.value = formatLibraries(libraries);
        this.libraryStore = libraryStore;
    }

    /**
     * Returns a list of libraries in the format "library-1-name/version library-2-name/version"
     */
    public static String formatLibraries(Set<LibraryVersion> libraries)
    {
        StringBuilder sb = new StringBuilder();
        // Entries follow the set's iteration order. An empty set gives "", and {a/1, b/2} gives
        // "a/1 b/2".
        for (Iterator<LibraryVersion> i = libraries.iterator(); i.hasNext(); )
        {
            LibraryVersion library = i.next();
            sb.append(library.getLibraryName());
            sb.append('/');
            sb.append(library.getVersion());
            if (i.hasNext())
            { sb.append(' '); }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent()
    {
        // Skips the joining space, so an empty store adds no trailing blank.
        if (libraryStore.getLibraries().isEmpty())
        { return value; }

        return value + " " + formatLibraries(libraryStore.getLibraries());
    }
}
