// Stand-in for a push-down click-animation library (not served): the pressed view shrinks slightly
// and springs back when the touch ends. The touch is not consumed, so the view's own click
// listener still fires.
package ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class ViewUtils {

    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION_MS = 100;

    @SuppressLint("ClickableViewAccessibility")
    public static void addClickEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        scaleTo(v, PRESSED_SCALE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scaleTo(v, 1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private static void scaleTo(View view, float scale) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start();
    }
}
