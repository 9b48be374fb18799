// Stand-in for the component SDK's component description: the provided type, its kind, its
// dependencies and the factory that builds it.
package component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    private final Class<T> providedType;
    private final int type;
    private final List<Dependency> dependencies;
    private final ComponentFactory factory;

    private Component(Class<T> providedType, int type, List<Dependency> dependencies, ComponentFactory factory) {
        this.providedType = providedType;
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> providedType) {
        return new Builder<>(providedType);
    }

    public static final class Builder<T> {
        private final Class<T> providedType;
        private final List<Dependency> dependencies = new ArrayList<>();
        public int type;
        public ComponentFactory factory;

        private Builder(Class<T> providedType) {
            this.providedType = providedType;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        /**
         * Nothing here checks that a factory was set; the component SDK's Builder.build throws an
         * IllegalStateException when the factory is missing.
         */
        public Component<T> build() {
            return new Component<>(providedType, type, Collections.unmodifiableList(new ArrayList<>(dependencies)), factory);
        }
    }
}
