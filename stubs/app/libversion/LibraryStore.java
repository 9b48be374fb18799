// Stand-in for the platform-info SDK's global registry of library versions, shared by every user
// agent publisher.
package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryStore {
    public static volatile LibraryStore instance;

    private final Set<LibraryVersion> libraries = new HashSet<>();

    public LibraryStore(int unused) {
    }

    /**
     * Always empty here, since nothing in this class adds to the set.
     */
    public Set<LibraryVersion> getLibraries() {
        synchronized (libraries) {
            return Collections.unmodifiableSet(new HashSet<>(libraries));
        }
    }
}
