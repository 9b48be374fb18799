// Stand-in for the downloader library's FileServerDownloader under the name FetchDefaults uses.
package core;

public interface RetryPolicy extends aa.FileServerDownloader {
}
