// Stand-in for the UMP consent SDK's storage action of a consent server response (type 2 write, 3 clear).
package app.core;

public final class StorageAction {
    public int type;
    public String key;
}
