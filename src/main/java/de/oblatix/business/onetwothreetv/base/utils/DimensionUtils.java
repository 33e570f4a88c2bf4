/*
 * Multiplies dp by the display density and rounds. Every static alias and every converter class
 * ends in dpToPx, and the four converter fields all hold the same DpConverter.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the given context's screen, rounded to the
 * nearest pixel: 10dp are 15px at 1.5x and 30px at 3x. The one converter is reachable under the
 * names the callers use.
 */
public final class DimensionUtils {

    public static final DimensionUtils INSTANCE = new DimensionUtils();

    public static final DpConverter dpConverter = new DpConverter();
    public static final DpConverter converter = dpConverter;
    public static final DpConverter dp = dpConverter;
    public static final DpConverter dpUtils = dpConverter;

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Math.round on a float rounds halves up. For example, 3dp at 1.5 is 4.5 and gives 5, and
        // 5dp at 2.625 is 13.125 and gives 13.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static final class DpConverter {

        private DpConverter() {
        }

        public int dpToPx(Context context, int dp) {
            return DimensionUtils.dpToPx(context, dp);
        }

        public int toPixels(Context context, int dp) {
            return DimensionUtils.dpToPx(context, dp);
        }
    }

    public static final class DpUtils {

        private DpUtils() {
        }

        public static int dpToPx(Context context, int dp) {
            return DimensionUtils.dpToPx(context, dp);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public static int dpToPx(Context context, int dp) {
            return DimensionUtils.dpToPx(context, dp);
        }
    }
}
