/*
 * Draws a red diagonal line across the shape's bounds whenever the drawable is drawn, using a
 * stroke width computed once from the screen density.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Background that strikes a price through with a diagonal line, from the bottom left to the top
 * right corner. The line is 2 dp wide for the given context's screen.
 */
public class ContextShapeDrawable extends ShapeDrawable {

    private final float lineWidth;

    public ContextShapeDrawable(Context context) {
        // At density 3 the stroke is 6 px.
        lineWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        paint.setColor(Color.RED);
        paint.setStrokeWidth(lineWidth);
        // The line starts at the bottom left (0, height) and ends at the top right (width, 0);
        // color and width are set again on every draw.
        canvas.drawLine(0, shape.getHeight(), shape.getWidth(), 0, paint);
    }
}
