// Stand-in for the component SDK's container that hands a component only its declared
// dependencies.
package component;

import java.util.Set;

public interface RestrictedComponentContainer extends ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
