/*
 * Draws outlined text by painting it twice: first a stroked pass in the stroke color without
 * shadow, then a filled pass in the saved text color with the configured shadow. Paint state is
 * reset for each pass, so the saved fields, not the view's current color or shadow, decide what is
 * drawn.
 */
package games.moisoni.evfp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.clicklisteners.ResourceAttrIds;

public class OutlineText extends AppCompatTextView
{
    public int strokeWidth = 0;
    public int strokeColor = 0;

    /**
     * Field initializers run after the super constructor, so this captures the color that the
     * layout's attributes set.
     */
    public int textColor = super.getCurrentTextColor();

    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;

    public OutlineText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceAttrIds.outlineTextAttrs);
            if (ta.hasValue(5)) {
                strokeWidth = (int) ta.getDimension(5, 0);
            }
            if (ta.hasValue(4)) {
                strokeColor = ta.getColor(4, 0);
            }
            // If any of the four shadow attributes is present, all four are read, and a missing
            // one falls back to 0. With none present, the shadow stays zero.
            if (ta.hasValue(3) || ta.hasValue(1) || ta.hasValue(2) || ta.hasValue(0)) {
                shadowRadius = ta.getFloat(3, 0);
                shadowDx = ta.getFloat(1, 0);
                shadowDy = ta.getFloat(2, 0);
                shadowColor = ta.getColor(0, 0);
            }
            ta.recycle();
        }

    }

    // Draws the outline first, then the filled text with its shadow on top
    @Override
    public void onDraw(Canvas canvas) {
        applyStroke();
        super.onDraw(canvas);

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        super.setTextColor(textColor);
        super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        super.onDraw(canvas);
    }

    public final void applyStroke() {
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Calling the super method skips the override below, so the saved fill color is not
        // overwritten by the stroke color.
        super.setTextColor(strokeColor);
        super.setShadowLayer(0, 0, 0, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        applyStroke();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColor = color;
    }
}
