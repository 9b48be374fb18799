// Stand-in for the component SDK's event publisher interface (only used as a type here).
package events;

public interface EventPublisher {
}
