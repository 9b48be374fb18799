// Stand-in for the downloader library's PrioritySort setting.
package r9;

/**
 * Only ASC exists here; the library's PrioritySort also has DESC.
 */
public enum SortOrder {
    ASC
}
