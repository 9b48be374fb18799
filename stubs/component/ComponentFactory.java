// Stand-in for the component SDK's factory interface: builds a component from its container.
package component;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
