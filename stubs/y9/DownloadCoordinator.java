// Stand-in for the downloader library's download manager coordinator (the stand-in client runs the
// downloads itself).
package y9;

public class DownloadCoordinator {
}
