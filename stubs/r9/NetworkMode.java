// Stand-in for the downloader library's NetworkType setting (the global network type).
package r9;

/**
 * Only GLOBAL_OFF exists here; the library's NetworkType also has ALL and WIFI_ONLY.
 */
public enum NetworkMode {
    GLOBAL_OFF
}
