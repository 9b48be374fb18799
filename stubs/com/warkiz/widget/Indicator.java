// Stand-in for the seek bar library's Indicator (com.warkiz.widget): its content view ("m"), which
// holds the progress TextView with the app's id isb_progress.
package com.warkiz.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Indicator {
    /** The indicator's content view. */
    public final View m;
    final TextView progressText;

    Indicator(Context context) {
        progressText = new TextView(context);
        // Looked up by name so the stand-in does not depend on the app's R class.
        progressText.setId(context.getResources().getIdentifier("isb_progress", "id", context.getPackageName()));
        FrameLayout content = new FrameLayout(context);
        content.addView(progressText);
        m = content;
    }
}
