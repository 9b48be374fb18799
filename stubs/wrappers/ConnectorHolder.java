// Stand-in for the crash SDK's holder of the analytics connector (an EventConnector, kept untyped
// as its users read it).
package wrappers;

public class ConnectorHolder {
    public final Object connector;

    public ConnectorHolder(Object connector) {
        this.connector = connector;
    }
}
