// Stand-in for the downloader library's FileServerDownloader type (the peer-to-peer file server
// transfer, which the stand-in engine does not offer).
package aa;

public interface FileServerDownloader {
}
