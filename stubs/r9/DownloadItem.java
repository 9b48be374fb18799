// Stand-in for the downloader library's Download state: one immutable snapshot per status report.
package r9;

import downloads.DownloadError;

public final class DownloadItem {
    private final int progress;
    private final long speed;
    private final DownloadError error;

    public DownloadItem(int progress, long speed, DownloadError error) {
        this.progress = progress;
        this.speed = speed;
        this.error = error;
    }

    /** Percent done, 0-100, or -1 while the total size is unknown. */
    public int getProgress() {
        return progress;
    }

    /** Bytes per second over the last report interval, or -1 before the first measurement. */
    public long getSpeed() {
        return speed;
    }

    /** The failure, or null. */
    public DownloadError getError() {
        return error;
    }
}
