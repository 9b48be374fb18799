// Stand-in for the pinch-zoom library's zoom configuration (ZoomyConfig): whether the zoomed view
// animates back to its place on release.
package touch;

public class TouchOptions {
    public final boolean zoomAnimationEnabled;

    public TouchOptions(boolean zoomAnimationEnabled) {
        this.zoomAnimationEnabled = zoomAnimationEnabled;
    }
}
