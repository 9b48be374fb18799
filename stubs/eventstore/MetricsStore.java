// Stand-in for the transport SDK's client health metrics store (only used as a type here).
package eventstore;

public interface MetricsStore {
}
