/*
 * Immutable name and version pair that throws NullPointerException for a null field and compares
 * by value.
 */
package app.libversion;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class AutoValueLibraryVersion extends LibraryVersion
{

    public final String libraryName;
    public final String version;

    public AutoValueLibraryVersion(String libraryName, String version)
    {
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Nonnull
    @Override
    public String getLibraryName()
    { return libraryName; }

    @Nonnull
    @Override
    public String getVersion()
    { return version; }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        { return true; }
        // Equality reads the other object through its getters, so any LibraryVersion with equal
        // name and version matches.
        if (o instanceof LibraryVersion)
        {
            LibraryVersion that = (LibraryVersion) o;
            return (this.libraryName.equals(that.getLibraryName()))
                   && (this.version.equals(that.getVersion()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Starts at 1, then multiplies by 1000003 and XORs each field's hash in turn, so the
        // result depends on field order.
        int h = 1;
        h *= 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    /**
     * For name "a" and version "1" this gives "LibraryVersion{libraryName=a, version=1}".
     */
    @Override
    public String toString()
    { return "LibraryVersion{" +
             "libraryName=" + libraryName + ", " +
             "version=" + version + "}"; }
}
