/*
 * Drives CropOverlayView with synthetic touch gestures under Robolectric and checks its crop
 * rectangle and change callbacks. Every test starts from a fresh 500 by 500 view holding a 300 by
 * 300 rect at (100,100). It then drags a corner to resize, drags inside to move, or taps without
 * moving, and counts the callbacks that result.
 */
package smo.edian.libs.widget.cropiwa;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.widget.cropiwa.config.CropConfig;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CropOverlayViewTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<RectF> changes = new ArrayList<>();

    /**
     * The view is measured and laid out before the rect is set, and the listener is attached
     * first. The assertions of two changes after two drags show that neither onCropRectChanged nor
     * onLayoutReady adds to changes here.
     */
    private CropOverlayView overlay() {
        CropOverlayView view = new CropOverlayView(RuntimeEnvironment.getApplication(), new CropConfig());
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 500);
        view.setOnCropChangeListener(changes::add);
        view.onCropRectChanged(new RectF(100, 100, 400, 400));
        view.onLayoutReady();
        return view;
    }

    /**
     * All three events share one down time, and a single MOVE jumps straight to the target, so
     * each drag is one step.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aCornerResizesTheRectDownToItsMinimumSize() {
        CropOverlayView view = overlay();
        drag(view, 100, 100, 150, 120);
        // Dragging the top-left corner by (50,20) moves only left and top.
        assertEquals(new RectF(150, 120, 400, 400), view.cropRect);
        drag(view, 400, 400, 160, 400);
        // The bottom-right corner is pulled toward x 160, which would leave a width of 10. Right
        // stops at 150 plus 40, so the rect keeps its minimum width.
        assertEquals(new RectF(150, 120, 190, 400), view.cropRect); // 40dp at the test density
        // One callback per drag.
        assertEquals(2, changes.size());
    }

    @Test
    public void aDragInsideMovesTheRectWithinTheViewAndATapChangesNothing() {
        CropOverlayView view = overlay();
        drag(view, 250, 250, 270, 260);
        // A drag that starts inside shifts the whole rect by (20,10).
        assertEquals(new RectF(120, 110, 420, 410), view.cropRect);
        drag(view, 250, 250, 600, 250);
        // A shift of 350 would put right at 420 plus 350, which is 770. The rect stops at the
        // view's right edge instead.
        assertEquals(500, view.cropRect.right, 0.01);
        drag(view, 250, 250, 250, 250);
        // The tap without movement reports nothing, so only the two real drags count.
        assertEquals(2, changes.size());
    }
}
