// Stand-in for the platform-info SDK's user agent interface.
package app.libversion;

public interface UserAgentSource {
    String getUserAgent();
}
