// Stand-in for the pinch-zoom library's target container (Zoomy's ActivityContainer): the
// activity's decor view, above which a zoomed view is drawn.
package gesture;

import android.app.Activity;
import android.view.ViewGroup;

public class GestureHelper {
    private final Activity activity;

    public GestureHelper(Activity activity) {
        this.activity = activity;
    }

    public ViewGroup getDecorView() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }
}
