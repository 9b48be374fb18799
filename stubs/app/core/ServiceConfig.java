// Stand-in for the UMP consent SDK's service configuration component, handed between the component factories (type only).
package app.core;

public final class ServiceConfig {
}
