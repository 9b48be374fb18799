package app.clicklisteners;

/**
 * Fixed attribute resource ID arrays, one per custom view. Each app value must match a resource in
 * the built app.
 */
public final class ResourceAttrIds {
    public static final int[] drawableTextAttrs = {2130968933, 2130968941};

    public static final int[] expandableTextAttrs = {
            2130969747
    };

    public static final int[] maxHeightLayoutAttrs = {
            2130969326
    };

    public static final int[] nativeTemplateAttrs = {
            2130969056
    };

    public static final int[] outlineTextAttrs = {
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
            2130969394,
            2130969395
    };
}
