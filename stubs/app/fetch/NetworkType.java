// Stand-in for the downloader library's NetworkType of a request (any network is used).
package app.fetch;

public enum NetworkType {
    ALL
}
