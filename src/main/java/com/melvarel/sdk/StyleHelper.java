/*
 * Reads one attribute of a style resource at a time, through a TypedArray that is recycled after
 * the read.
 */
package com.melvarel.sdk;

import android.app.Activity;
import android.content.res.TypedArray;

/**
 * Reads single attributes of a style resource, such as the margins of the dialog buttons.
 */
class StyleHelper {

    /**
     * Returns the attribute as a size in pixels, or defaultValue when the style does not set it.
     */
    int getAttributeValue(Activity activity, int attribute, int style, int defaultValue) {
        TypedArray typedArray = activity.obtainStyledAttributes(style, new int[]{attribute});
        // getDimensionPixelSize rounds the dimension to whole pixels.
        int value = typedArray.getDimensionPixelSize(0, defaultValue);
        // Recycling returns the TypedArray to the framework's pool, so it must come after the
        // value is read.
        typedArray.recycle();
        return value;
    }

    /**
     * Returns a layout size: pixels, or MATCH_PARENT / WRAP_CONTENT, or defaultValue when the style
     * does not set it.
     */
    int getAttributeDimension(Activity activity, int attribute, int style, int defaultValue) {
        TypedArray typedArray = activity.obtainStyledAttributes(style, new int[]{attribute});
        // getLayoutDimension also accepts match_parent and wrap_content, which give -1 and -2.
        int value = typedArray.getLayoutDimension(0, defaultValue);
        typedArray.recycle();
        return value;
    }
}
