// Stand-in for the downloader library's Logger interface.
package aa;

public interface Logger {
    void setEnabled(boolean enabled);
}
