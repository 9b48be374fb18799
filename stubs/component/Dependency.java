// Stand-in for the component SDK's dependency declaration: an interface type, its kind (required,
// optional, set) and how it is injected.
package component;

public final class Dependency {
    private final Class<?> anInterface;
    private final int type;
    private final int injection;

    public Dependency(Class<?> anInterface, int type, int injection) {
        this.anInterface = anInterface;
        this.type = type;
        this.injection = injection;
    }
}
