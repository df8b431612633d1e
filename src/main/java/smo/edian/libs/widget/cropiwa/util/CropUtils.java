/*
 * Static helpers for the crop views' geometry on RectF in pixels; none of them hold state.
 */
package smo.edian.libs.widget.cropiwa.util;

import android.content.res.Resources;
import android.graphics.RectF;

import java.util.List;

/**
 * Geometry helpers of the crop views.
 */
public class CropUtils {

    public static float dpToPx(int dp) {
        // Uses the system resources, so no context is needed; 3 dp at density 2 gives 6.0.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float clamp(float value, float min, float max) {
        // min wins when it exceeds max: clamp(5, 10, 0) gives 10.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Moves start by (dx, dy) into out, kept inside a width by height area.
     */
    public static void moveRect(RectF start, float dx, float dy, int width, int height, RectF out) {
        // The rect keeps its size and only its position is limited. Moving a 40-wide rect at left
        // 50 by dx 30 in a 100-wide area gives left 60, since 100 - 40 caps it.
        float left = clamp(start.left + dx, 0, width - start.width());
        float top = clamp(start.top + dy, 0, height - start.height());
        out.set(left, top, left + start.width(), top + start.height());
    }

    /**
     * An empty list counts as all non-null.
     */
    public static boolean allNonNull(List<?> items) {
        for (Object item : items) {
            if (item == null) return false;
        }
        return true;
    }

    /**
     * Grows the rect by by on every side.
     */
    public static void expandRect(float by, RectF rect) {
        // A negative value shrinks the rect instead, e.g. -5 turns (0,0,20,20) into (5,5,15,15).
        rect.set(rect.left - by, rect.top - by, rect.right + by, rect.bottom + by);
    }
}
