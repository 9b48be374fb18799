// Stand-in for the crash SDK's native crash component interface.
package crashnative;

import session.SessionInfo;

public interface NativeComponent {
    void openSession(String sessionId, String generator, long startedAtSeconds, SessionInfo sessionInfo);
}
