// Stand-in for the downloader library's default logger: it only keeps its switch and its tag.
package aa;

/**
 * Writes nothing to Logcat, unlike the library's FetchLogger, which logs under the tag while
 * enabled.
 */
public class FetchLogger implements Logger {
    private boolean enabled;
    public String tag;

    public FetchLogger(boolean enabled, String tag) {
        this.enabled = enabled;
        this.tag = tag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
