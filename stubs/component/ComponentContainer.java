// Stand-in for the component SDK's container interface, from which components get their
// dependencies (only used as a type here).
package component;

public interface ComponentContainer {
}
