// Stand-in for the transport SDK's backend registry (only used as a type here).
package backend;

public interface BackendLookup {
}
