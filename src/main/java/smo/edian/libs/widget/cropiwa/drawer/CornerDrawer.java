/*
 * Draws an L-shaped crop corner in white with a set stroke width. The signs of dx and dy choose
 * the direction: at a top-right corner, a negative dx runs the horizontal stroke left and a
 * positive dy runs the vertical one down.
 */
package smo.edian.libs.widget.cropiwa.drawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a crop corner as two strokes, along x by dx and along y by dy.
 */
public class CornerDrawer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CornerDrawer(float strokeWidth) {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void draw(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, paint);
        canvas.drawLine(x, y, x, y + dy, paint);
    }
}
