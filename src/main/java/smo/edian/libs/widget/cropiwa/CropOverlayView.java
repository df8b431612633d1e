/*
 * Draws and handles touch for the crop frame. A touch within TOUCH_RADIUS of a corner resizes the
 * frame, and a touch elsewhere inside cropRect drags the whole frame. Grabbed corners are tracked
 * per pointer id in activePointers; handleMove moves them and rebuilds cropRect from the top-left
 * and bottom-right corners, while a frame drag moves cropRect and re-syncs the corners from it.
 * The four Corner objects share PointF instances, so moving one corner also moves the coordinate
 * it shares with each neighbour. Corners are built once cropRect is non-empty, via onLayoutReady
 * or onCropRectChanged, and no touch is handled until ready.
 */
package smo.edian.libs.widget.cropiwa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.Arrays;

import smo.edian.libs.widget.cropiwa.config.CropConfig;
import smo.edian.libs.widget.cropiwa.drawer.CornerDrawer;
import smo.edian.libs.widget.cropiwa.util.CropUtils;

/**
 * 进行剪裁的View
 */

@SuppressLint("ViewConstructor")
class CropOverlayView extends BaseCropView {
    /**
     * Positions shared by the corners and cornerOffsets arrays, in the order TL, TR, BL, BR.
     */
    private final static int CORNER_TOP_LEFT     = 0;
    private final static int CORNER_TOP_RIGHT    = 1;
    private final static int CORNER_BOTTOM_LEFT  = 2;
    private final static int CORNER_BOTTOM_RIGHT = 3;

    /**
     * Radius passed to expandRect around a corner's point when testing whether a touch grabs that
     * corner.
     */
    private final static float TOUCH_RADIUS = CropUtils.dpToPx(24);

    /**
     * Pointer id mapped to the corner that pointer grabbed, so several fingers can each drag a
     * different corner.
     */
    private SparseArray<Corner> activePointers;
    /**
     * Set by a down inside cropRect that is not near a corner. Together with initialRect, a
     * snapshot of cropRect taken at that moment, it lets each move apply the total offset from the
     * down point.
     */
    private PointF touchDownPoint;
    private RectF initialRect;

    /**
     * Per-corner drawing offsets that point inward; see createCornerOffsets.
     */
    private float[][] cornerOffsets;
    /**
     * Null until updateCorners first sees a non-empty cropRect.
     */
    private Corner[] corners;

    public CropOverlayView(Context context, CropConfig config) {
        super(context, config);
    }

    private void handleMove(MotionEvent event){
        // A corner drag takes priority over a frame drag. Each finger is clamped to the view, so
        // with a width of 500 a touch at x -10 moves the corner to x 0.
        if (hasActivePointers()) {
            for (int actionIndex = 0; actionIndex < event.getPointerCount(); actionIndex++) {
                int pointerId = event.getPointerId(actionIndex);
                Corner corner = activePointers.get(pointerId);
                if (corner != null) {
                    corner.moveTo(
                        CropUtils.clamp(event.getX(actionIndex), 0, getWidth()),
                        CropUtils.clamp(event.getY(actionIndex), 0, getHeight())
                    );
                }
            }
            // 更新裁剪框
            syncRectFromCorners();
        } else if (hasTouchStart()) {
            // Uses the first pointer and measures from the original down point against
            // initialRect, so offsets do not build up over events. For example, a down at
            // (100,100) and a move to (130,90) shift the snapshot by (30,-10), and moveRect writes
            // the result into cropRect, limited by the view size.
            float tx = event.getX() - touchDownPoint.x;
            float ty = event.getY() - touchDownPoint.y;
            //同步裁剪框
            CropUtils.moveRect(initialRect, tx, ty, getWidth(), getHeight(), cropRect);
            //更新四角
            syncCornersFromRect();
        }
    }

    /**
     * Lifting one finger releases only that finger's corner; other pointers keep dragging their
     * own corners.
     */
    private void handlePointerUp(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        activePointers.remove(pointerId);
    }

    /**
     * A corner grab comes first. Otherwise a down inside cropRect starts a frame drag, and a down
     * outside it starts nothing.
     */
    private void handleDown(MotionEvent event) {
        if (!handleCornerDown(event)) {
            int actionIndex = event.getActionIndex();
            float x = event.getX(actionIndex);
            float y = event.getY(actionIndex);

            if (cropRect.contains(x, y)) {
                touchDownPoint = new PointF(x, y);
                initialRect = new RectF(cropRect);
            }
        }
    }

    /**
     * Corner marks are drawn only after the corners exist and the top row is at least the
     * configured minimum width apart.
     */
    private boolean canResize() {
        return corners[CORNER_TOP_LEFT] != null && corners[CORNER_TOP_LEFT].hasMinWidth();
    }

    /**
     * Empty rects are skipped. The first call builds the corners, with each PointF shared by three
     * of them (for example, topLeft is TL's position, TR's horizontal partner and BL's vertical
     * partner). Later calls only move the corners.
     */
    private void updateCorners() {
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            if (!CropUtils.allNonNull(Arrays.asList(corners))) {
                PointF topLeft = new PointF(cropRect.left, cropRect.top);
                PointF bottomLeft = new PointF(cropRect.left, cropRect.bottom);
                PointF topRight = new PointF(cropRect.right, cropRect.top);
                PointF bottomRight = new PointF(cropRect.right, cropRect.bottom);

                corners[CORNER_TOP_LEFT]     = new Corner(topLeft, topRight, bottomLeft);
                corners[CORNER_BOTTOM_LEFT]  = new Corner(bottomLeft, bottomRight, topLeft);
                corners[CORNER_TOP_RIGHT]    = new Corner(topRight, topLeft, bottomRight);
                corners[CORNER_BOTTOM_RIGHT] = new Corner(bottomRight, bottomLeft, topRight);
            } else {
                syncCornersFromRect();
            }
        }
    }

    private void resetTouch() {
        // A frame drag reports a change only if the rect actually moved, while any corner hold
        // reports one even without movement. All touch state is then cleared so the next gesture
        // starts fresh.
        if (initialRect != null && !initialRect.equals(cropRect)) {
            notifyCropChanged();
        }

        if (activePointers.size() > 0) {
            notifyCropChanged();
        }

        activePointers.clear();
        touchDownPoint = null;
        initialRect = null;
    }

    /**
     * Only TL and BR are moved; through the shared PointFs their x and y values also reach TR and
     * BL.
     */
    private void syncCornersFromRect() {
        corners[CORNER_TOP_LEFT].moveTo(cropRect.left, cropRect.top);
        corners[CORNER_BOTTOM_RIGHT].moveTo(cropRect.right, cropRect.bottom);
    }

    /**
     * Reading TL and BR alone is enough because the shared points keep all four corners in line.
     */
    private void syncRectFromCorners() {
        cropRect.set(
            corners[CORNER_TOP_LEFT].getX(),
            corners[CORNER_TOP_LEFT].getY(),
            corners[CORNER_BOTTOM_RIGHT].getX(),
            corners[CORNER_BOTTOM_RIGHT].getY());
    }

    @Override
    protected void onConfigure(CropConfig config) {
        super.onConfigure(config);
        activePointers = new SparseArray<>();
        corners = new Corner[4];
        // Marks are inset by 30% of the smaller minimum side; for example, minimums of 100 by 60
        // give offsets of 18.
        cornerOffsets = createCornerOffsets(0.3f * Math.min(config.getMinWidth(), config.getMinHeight()));
    }

    @Override
    public boolean hasActivePointers() {
        return activePointers.size() != 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the base frame, before ready.
        if (ready) {
            super.onDraw(canvas);
            if (canResize()) {
                CornerDrawer cornerDrawer = config.getCornerDrawer();
                for (int i = 0; i < corners.length; i++) {
                    // Each corner uses the inward offset stored at its own position.
                    cornerDrawer.draw(
                        canvas,
                        corners[i].getX(),
                        corners[i].getY(),
                        cornerOffsets[i][0],
                        cornerOffsets[i][1]
                    );
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready) {
            return false;
        }

        // Every handled action ends by invalidating the view and returning true, which keeps the
        // rest of the gesture coming to this view. Any other action returns false unconsumed.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            // Cancel is handled like up, so an interrupted gesture still reports its change and
            // clears the touch state.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetTouch();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;
            default:
                return false;
        }

        invalidate();
        return true;
    }

    private boolean handleCornerDown(MotionEvent event) {
        // getActionIndex picks the pointer that triggered the event, so this works for the first
        // down and for later pointer downs.
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        float x = event.getX(actionIndex);
        float y = event.getY(actionIndex);
        return tryGrabCorner(pointerId, x, y);
    }

    @Override
    public boolean hasTouchStart() {
        return touchDownPoint != null;
    }

    @Override
    public void onCropRectChanged(RectF rect) {
        // Keeps the corners in step with a rect set outside the touch handlers, and builds them
        // the first time the rect is non-empty.
        super.onCropRectChanged(rect);
        //同步角
        updateCorners();
        invalidate();
    }

    private void handlePointerDown(MotionEvent event) {
        // A further finger may only grab a corner while another corner is held. It never starts a
        // frame drag, and during a frame drag it is ignored.
        if (hasActivePointers()) {
            handleCornerDown(event);
        }
    }

    private boolean tryGrabCorner(int pointerId, float x, float y) {
        // The first corner in array order whose hit area contains the point wins, so where hit
        // areas overlap TL beats TR, then BL, then BR.
        for (Corner corner : corners) {
            if (corner.contains(x, y)) {
                activePointers.put(pointerId, corner);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        updateCorners();
    }

    /**
     * The signs point each mark toward the inside of the rect: TL gets (+s,+s), TR (-s,+s), BL
     * (+s,-s) and BR (-s,-s).
     */
    private float[][] createCornerOffsets(float s) {
        float[][] offsets = new float[4][2];
        offsets[CORNER_TOP_LEFT] = new float[] {s, s};
        offsets[CORNER_TOP_RIGHT] = new float[] {-s, s};
        offsets[CORNER_BOTTOM_LEFT] = new float[] {s, -s};
        offsets[CORNER_BOTTOM_RIGHT] = new float[] {-s, -s};
        return offsets;
    }

    /**
     * One corner of the frame. It holds its own point plus the point across its row
     * (horizontalPartner) and the point across its column (verticalPartner), and all of these
     * points are shared with the other Corners.
     */
    private class Corner {
        private PointF position;
        private PointF horizontalPartner;
        private PointF verticalPartner;
        /**
         * Scratch rect reused by contains so that hit tests do not allocate.
         */
        private RectF bounds;

        public Corner(PointF position, PointF horizontalPartner, PointF verticalPartner) {
            this.position = position;
            this.horizontalPartner = horizontalPartner;
            this.verticalPartner = verticalPartner;
            this.bounds = new RectF();
        }

        /**
         * 将position与Horizontal partner、vertical partner中的元素的间距大于Min width，保证能进行剪裁
         * @param prev 当前坐标
         * @param now 下一坐标
         * @param edge 另一个坐标中的元素
         * @param minSize 最小尺寸
         */
        private float clampCoordinate(float prev, float now, float edge, int minSize) {
            // prev decides which side of the partner the corner starts on. now is kept only if it
            // stays on that side and more than minSize away; otherwise it snaps to minSize from
            // the partner. For example, with prev 0, edge 100 and minSize 50, a now of 30 stays
            // 30, while 80 or 120 becomes 50.
            float diff = Math.abs(now - edge);
            boolean minSizePassed = diff > minSize;
            boolean convergesFromStart = edge > prev;
            float minClamped = convergesFromStart ? edge - minSize : edge + minSize;
            return minSizePassed && (convergesFromStart ? now < edge : now > edge) ? now : minClamped;
        }

        public void moveTo(float x, float y) {
            // x is written to this point and to the vertical partner in the same column, and y to
            // the horizontal partner in the same row, which keeps the frame rectangular.
            x = clampCoordinate(this.position.x, x, horizontalPartner.x, config.getMinWidth());
            position.x = x;
            verticalPartner.x = x;
            y = clampCoordinate(this.position.y, y, verticalPartner.y, config.getMinHeight());
            position.y = y;
            horizontalPartner.y = y;
        }

        public float getX() {
            return position.x;
        }

        public float getY() {
            return position.y;
        }

        @Override
        public String toString() {
            return position.toString();
        }

        public boolean contains(float x, float y) {
            // A zero-size rect at the corner is grown by TOUCH_RADIUS before the hit test.
            bounds.set(position.x, position.y, position.x, position.y);
            CropUtils.expandRect(TOUCH_RADIUS, bounds);
            return bounds.contains(x, y);
        }

        /**
         * Only the row width is checked; height is not.
         */
        public boolean hasMinWidth() {
            return Math.abs(position.x - horizontalPartner.x) >= config.getMinWidth();
        }
    }
}
