// Stand-in for the pinch-zoom library's default configuration.
package touch;

public final class TouchDefaults {
    public static final TouchOptions DEFAULT_OPTIONS = new TouchOptions(true);

    private TouchDefaults() {
    }
}
