/*
 * Builds and shows a styled Snackbar with a close action. The bold font, centred text and 56sdp
 * content height are always set. The background comes from a keyword in the type string. One
 * static call does everything, from creating the bar to showing it.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import app.clicklisteners.ActivityClickListener;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import games.moisoni.evfp.R;

public final class SnackbarHelper {

    public static void showSnackbar(View view, Context context, String message, String type) {
        // 5500 is passed as a custom duration in milliseconds rather than one of the LENGTH
        // constants.
        Snackbar bar = Snackbar.make(view, message, 5500);
        bar.setAction("X", new ActivityClickListener(bar));
        bar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
        TextView textView = bar.getView().findViewById(R.id.snackbar_text);
        // Text alignment needs API 23, so older devices centre the text through gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.redhatd_bold));
        // Checks run in this order and use substring matching, so "success_error" gets the success
        // colour. A type matching none of them keeps the default background. A null type throws
        // here.
        if (type.contains("success")) {
            bar.getView().setBackground(ContextCompat.getDrawable(context, R.drawable.color_snackbar_success));
        } else if (type.contains("error")) {
            bar.getView().setBackground(ContextCompat.getDrawable(context, R.drawable.color_snackbar_error));
        } else if (type.contains("info")) {
            bar.getView().setBackground(ContextCompat.getDrawable(context, R.drawable.color_snackbar_info));
        }
        int offset = (int) context.getResources().getDimension(R.dimen._6sdp);
        int height = (int) context.getResources().getDimension(R.dimen._56sdp);
        // the margins and height apply to the content layout inside the snackbar view
        FrameLayout snackbarLayout = (FrameLayout) bar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getChildAt(0).getLayoutParams();
        // Top and bottom margins shrink by the offset; with a 10px top margin and a 6px offset,
        // the top margin becomes 4px.
        params.setMargins(params.leftMargin, params.topMargin - offset, params.rightMargin, params.bottomMargin - offset);
        params.height = height;
        snackbarLayout.getChildAt(0).setLayoutParams(params);
        bar.show();
    }
}
