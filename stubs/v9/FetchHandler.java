// Stand-in for the downloader library's FetchHandler (the stand-in client runs the downloads
// itself).
package v9;

public class FetchHandler {
}
