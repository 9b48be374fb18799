package app.clicklisteners;

/**
 * Fixed attribute resource ID arrays. Each value must match a resource in the built app.
 */
public final class ResourceAttrIds {
    public static final int[] themeAttrs = {2130968933, 2130968941};

    public static final int[] ratingAttrs = {
            2130969747
    };

    public static final int[] indicatorAttrs = {
            2130969326
    };

    public static final int[] iconAttrs = {
            2130969056
    };

    public static final int[] layoutAttrs = {
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
            2130969394,
            2130969395
    };
}
