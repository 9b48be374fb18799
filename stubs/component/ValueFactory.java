// Stand-in for the component SDK's factory of an already built value.
package component;

public final class ValueFactory implements ComponentFactory {
    private final Object value;

    public ValueFactory(Object value) {
        this.value = value;
    }

    @Override
    public Object create(ComponentContainer container) {
        return value;
    }
}
