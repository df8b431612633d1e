/*
 * Overlay for image cropping. It keeps a crop rect in view coordinates, shades the four bands
 * outside it with translucent black and outlines it in white. The rect is fed from outside through
 * onCropRectChanged, and subclasses report their own changes to the listener through
 * notifyCropChanged.
 */
package smo.edian.libs.widget.cropiwa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import smo.edian.libs.widget.cropiwa.config.CropConfig;

/**
 * Dims everything outside the crop rect and outlines it.
 */
@SuppressLint("ViewConstructor")
class BaseCropView extends View {

    /**
     * Shared with subclasses and changed in place; listeners only ever receive copies.
     */
    protected RectF cropRect = new RectF();
    protected CropConfig config;
    protected boolean ready;
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCropChangeListener listener;

    interface OnCropChangeListener {
        void onCropChanged(RectF rect);
    }

    BaseCropView(Context context, CropConfig config) {
        super(context);
        // An alpha of 0x99 is 153 of 255, about 60% opaque black.
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        onConfigure(config);
    }

    protected void onConfigure(CropConfig config) {
        this.config = config;
    }

    void setOnCropChangeListener(OnCropChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The four bands tile the area outside the rect without overlap, so nothing is shaded
        // twice. Strips above and below span the full width; the left and right strips run only
        // between top and bottom. E.g. in a 100x100 view with rect (20,30,80,70): rows 0-30 and
        // 70-100, then columns 0-20 and 80-100 between 30 and 70.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shade);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shade);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shade);
        canvas.drawRect(cropRect, border);
    }

    /**
     * The base view tracks no touches, so both queries answer false.
     */
    public boolean hasActivePointers() {
        return false;
    }

    public boolean hasTouchStart() {
        return false;
    }

    /**
     * The image's bounds changed: the crop rect follows.
     */
    public void onCropRectChanged(RectF rect) {
        // Copies the values, so later changes to the caller's rect don't move the overlay. This
        // method requests no redraw itself.
        cropRect.set(rect);
    }

    public void onLayoutReady() {
        // Marks the layout done and redraws with the current rect.
        ready = true;
        invalidate();
    }

    protected void notifyCropChanged() {
        // A fresh copy is passed so the listener can keep or change it without touching cropRect.
        if (listener != null) listener.onCropChanged(new RectF(cropRect));
    }
}
