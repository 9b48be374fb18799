/*
 * Shrinks a text view's compound drawables once, when the view is inflated, so that none is wider
 * or taller than limits read from layout attributes, while each drawable keeps its proportions.
 */
package games.moisoni.evfp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.clicklisteners.ResourceAttrIds;

public class DrawableText extends AppCompatTextView
{
    public int maxHeight;
    public int maxWidth;

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 1 is read as the width limit and index 0 as the height limit. A missing attribute
        // yields -1, which the checks below treat as no limit.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceAttrIds.drawableTextAttrs, 0, 0);
        try{
            maxWidth = attributes.getDimensionPixelSize(1, -1);
            maxHeight = attributes.getDimensionPixelSize(0, -1);
        }finally{attributes.recycle();}

        if(maxWidth > 0 || maxHeight > 0) {
            Drawable[] drawables = getCompoundDrawables();

            // Scale each compound drawable down to the limits, keeping its aspect ratio
            for(Drawable drawable: drawables)
            {
                if(drawable != null)
                {
                    Rect drawableBounds = drawable.getBounds();

                    float aspectRatio = ((float) drawableBounds.height()) / drawableBounds.width();

                    float newWidth = drawableBounds.width();
                    float newHeight = drawableBounds.height();

                    // Width is capped first and height is then checked against the result, so both
                    // limits hold. For example, a 200 by 100 drawable with limits 100 and 40
                    // becomes 100 by 50, then 80 by 40.
                    if(maxWidth > 0 && newWidth > maxWidth) {
                        newWidth = maxWidth;
                        newHeight = aspectRatio * newWidth;
                    }

                    if(maxHeight > 0 && newHeight > maxHeight) {
                        newHeight = maxHeight;
                        newWidth = newHeight / aspectRatio;
                    }

                    // Only the right and bottom edges move, so each drawable keeps its top-left
                    // corner.
                    drawableBounds.right = drawableBounds.left + Math.round(newWidth);
                    drawableBounds.bottom = drawableBounds.top + Math.round(newHeight);

                    drawable.setBounds(drawableBounds);
                }
            }

            setCompoundDrawables(
                    drawables[0], drawables[1], drawables[2], drawables[3]
            );
        }
    }
}
