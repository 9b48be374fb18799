/*
 * Answers the decorator's two boundary questions from the view's own scroll range each time they
 * are asked.
 */
package scrollview;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Lets the over-scroll bounce decorator work on a NestedScrollView, which the library has no
 * adapter for. The view is at its start when it cannot scroll up, and at its end when it cannot
 * scroll down.
 */
public class NestedScrollViewAdapter implements IOverScrollDecoratorAdapter {

    public final NestedScrollView view;

    public NestedScrollViewAdapter(NestedScrollView view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isInAbsoluteStart() {
        // Content shorter than the view can scroll neither way, so it counts as being both at the
        // start and at the end.
        return !view.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !view.canScrollVertically(1);
    }
}
