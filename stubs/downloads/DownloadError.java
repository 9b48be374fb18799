// Stand-in for the downloader library's Error value: what went wrong, shown through %s.
package downloads;

public final class DownloadError {
    private final String message;

    public DownloadError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
