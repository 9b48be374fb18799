// Stand-in for the UMP consent SDK's network client component, handed between the component factories (type only).
package app.core;

public final class NetworkClient {
}
