// Stand-in for the downloader library's Priority (downloads run one after another in any case).
package app.fetch;

public enum Priority {
    HIGH
}
