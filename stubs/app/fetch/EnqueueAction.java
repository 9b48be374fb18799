// Stand-in for the downloader library's EnqueueAction: REPLACE_EXISTING replaces a running download
// with the same id and overwrites an existing file.
package app.fetch;

public enum EnqueueAction {
    REPLACE_EXISTING
}
