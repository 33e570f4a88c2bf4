/*
 * Turns start and end margins into physical left and right ones, swapping them when the layout
 * direction is 1, Android's right-to-left value.
 */
package layout;

import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;

/** Left and right margins that respect the layout direction (start/end margins when set). */
public final class MarginHelper {

    private MarginHelper() {
    }

    public static int getLeftMargin(ViewGroup.MarginLayoutParams params) {
        // Right-to-left with start 8 and end 16 gives left 16; left-to-right gives left 8.
        return MarginLayoutParamsCompat.getLayoutDirection(params) == 1
                ? MarginLayoutParamsCompat.getMarginEnd(params) : MarginLayoutParamsCompat.getMarginStart(params);
    }

    public static int getRightMargin(ViewGroup.MarginLayoutParams params) {
        return MarginLayoutParamsCompat.getLayoutDirection(params) == 1
                ? MarginLayoutParamsCompat.getMarginStart(params) : MarginLayoutParamsCompat.getMarginEnd(params);
    }
}
