// Stand-in for the crash SDK's native session data (only used as a type here).
package session;

public interface SessionInfo {
}
