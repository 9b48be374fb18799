// Stand-in for the transport SDK's context of an upload (backend and priority; only used as a type
// here).
package transport;

public interface TaskContext {
}
