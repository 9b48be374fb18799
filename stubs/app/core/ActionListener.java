// Stand-in for the UMP consent SDK's storage-change listener: told of each stored value written or
// cleared by a consent server response.
package app.core;

public interface ActionListener {
    void onStorageAction(String operation, String key);
}
