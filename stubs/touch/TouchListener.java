// Stand-in for the pinch-zoom library's touch listener (Zoomy's ZoomableTouchListener). A pinch on
// the target draws a copy of it above everything in the container, scaled and moved with the
// fingers; on release the copy goes back to the target's place and size and the target shows again.
// A single tap still reaches the target's performClick. The interpolator and the zoom, tap,
// long-press and double-tap listeners are optional and may be null.
package touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gesture.GestureHelper;

public class TouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;
    private static final long RETURN_DURATION_MILLIS = 200L;

    private final GestureHelper container;
    private final View target;
    private final TouchOptions options;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    private ImageView zoomedView;
    private float scale = 1f;
    private float startFocusX;
    private float startFocusY;
    private float homeX;
    private float homeY;

    /**
     * The interpolator and the zoom, tap, long-press and double-tap listeners are never stored or
     * called here, whereas Zoomy's listener animates the return with the interpolator and reports
     * zoom start and end, taps, long presses and double taps to those listeners; here a tap only
     * reaches performClick, and long presses and double taps are not detected.
     */
    public TouchListener(GestureHelper container, View target, TouchOptions options, Object interpolator,
                         Object zoomListener, Object tapListener, Object longPressListener,
                         Object doubleTapListener) {
        this.container = container;
        this.target = target;
        this.options = options;
        this.scaleDetector = new ScaleGestureDetector(target.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return startZoom(detector.getFocusX(), detector.getFocusY());
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                updateZoom(detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        this.tapDetector = new GestureDetector(target.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return zoomedView == null && TouchListener.this.target.performClick();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (zoomedView != null && !scaleDetector.isInProgress()
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            endZoom();
        }
        return true;
    }

    private boolean startZoom(float focusX, float focusY) {
        if (zoomedView != null || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return zoomedView != null;
        }
        ViewGroup decor = container.getDecorView();
        Bitmap copy = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(copy));

        int[] targetOnScreen = new int[2];
        int[] decorOnScreen = new int[2];
        target.getLocationInWindow(targetOnScreen);
        decor.getLocationInWindow(decorOnScreen);

        zoomedView = new ImageView(target.getContext());
        zoomedView.setImageBitmap(copy);
        decor.addView(zoomedView, new FrameLayout.LayoutParams(target.getWidth(), target.getHeight()));
        // The copy sits at the container's top left; its translation puts it over the target.
        homeX = targetOnScreen[0] - decorOnScreen[0];
        homeY = targetOnScreen[1] - decorOnScreen[1];
        zoomedView.setTranslationX(homeX);
        zoomedView.setTranslationY(homeY);
        zoomedView.setPivotX(focusX);
        zoomedView.setPivotY(focusY);
        target.setVisibility(View.INVISIBLE);

        ViewParent parent = target.getParent();
        if (parent != null) {
            // Scrolling parents must not take the gesture over while zooming.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scale = 1f;
        startFocusX = focusX;
        startFocusY = focusY;
        return true;
    }

    private void updateZoom(float focusX, float focusY) {
        if (zoomedView == null) {
            return;
        }
        zoomedView.setScaleX(scale);
        zoomedView.setScaleY(scale);
        zoomedView.setTranslationX(zoomedView.getTranslationX() + focusX - startFocusX);
        zoomedView.setTranslationY(zoomedView.getTranslationY() + focusY - startFocusY);
        startFocusX = focusX;
        startFocusY = focusY;
    }

    private void endZoom() {
        final ImageView view = zoomedView;
        zoomedView = null;
        scale = 1f;
        Runnable restore = () -> {
            container.getDecorView().removeView(view);
            target.setVisibility(View.VISIBLE);
        };
        if (options.zoomAnimationEnabled) {
            view.animate().scaleX(1f).scaleY(1f)
                    .translationX(homeX).translationY(homeY)
                    .setDuration(RETURN_DURATION_MILLIS)
                    .withEndAction(restore)
                    .start();
        } else {
            restore.run();
        }
    }
}
