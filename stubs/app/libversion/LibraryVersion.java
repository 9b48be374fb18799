// Stand-in for the platform-info SDK's library version value: a library name and its version.
package app.libversion;

public abstract class LibraryVersion {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
