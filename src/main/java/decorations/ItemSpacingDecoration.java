/*
 * Gives every RecyclerView item the same four offsets, converted once from dp to pixels in the
 * constructor.
 */
package decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same space, given in dp, around every item: left, top, right and bottom.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final Rect spacing;

    public ItemSpacingDecoration(Context context, int left, int top, int right, int bottom) {
        float density = context.getResources().getDisplayMetrics().density;
        // Each side is rounded to whole pixels: at density 2.625, 8 dp gives 21 px and 5 dp gives
        // 13 px (13.125 rounded).
        spacing = new Rect(Math.round(left * density), Math.round(top * density), Math.round(right * density), Math.round(bottom * density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offsets, so the gap between two items is bottom
        // plus top, or right plus left.
        outRect.set(spacing);
    }
}
