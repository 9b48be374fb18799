/*
 * Caps a LinearLayout's measured height at a limit kept in dp, which is 550 unless a layout
 * attribute sets it.
 */
package games.moisoni.evfp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.clicklisteners.ResourceAttrIds;

public class MaxHeightLayout extends LinearLayout
{
    public int maxHeight = 550;

    public MaxHeightLayout(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attr, ResourceAttrIds.maxHeightLayoutAttrs, 0, 0);
        try{
            // The attribute is read in px and kept in dp, as onMeasure scales it; without it the
            // default stays.
            float density = context.getResources().getDisplayMetrics().density;
            // With density 2, a 300dp attribute arrives as 600px and is stored as 300. With no
            // attribute, the default converts to px and back and stays 550.
            maxHeight = Math.round(attributes.getDimension(0, maxHeight * density) / density);
        }finally {attributes.recycle();}
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Context context = getContext();
        int heightSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeight, context
                .getResources().getDisplayMetrics()
        );

        // The parent's height spec is always replaced, so the layout may be shorter than the cap
        // but never taller, even where the parent offered more or asked for an exact size.
        int heightMode = View.MeasureSpec.AT_MOST;
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
