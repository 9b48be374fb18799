// Stand-in for the downloader library's Logger under the name FetchDefaults uses.
package core;

public interface FetchRequest extends aa.Logger {
}
