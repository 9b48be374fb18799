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
            16843105,
            16843106,
            16843107,
            16843108,
            2130969394,
            2130969395
    };
}
