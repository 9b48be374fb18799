// Stand-in for a Google Mobile Ads SDK feature flag: a named flag with its default value.
package g5;

public final class co<T> {
    public final String name;
    public final T defaultValue;

    public co(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
