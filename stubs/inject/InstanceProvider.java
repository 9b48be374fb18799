// Stand-in for the dependency injector's provider interface: get() returns an instance.
package inject;

public interface InstanceProvider<T> {
    T get();
}
