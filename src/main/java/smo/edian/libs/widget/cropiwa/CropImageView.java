/*
 * ImageView with its own matrix field. updateCropBounds maps the drawable's intrinsic rect through
 * that matrix and hands the result, in view coordinates, to the overlay as the new crop rect.
 */
package smo.edian.libs.widget.cropiwa;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * The image under the crop overlay, placed by its matrix; the overlay follows its bounds.
 */
class CropImageView extends ImageView {

    final Matrix matrix = new Matrix();
    private final BaseCropView overlay;

    CropImageView(Context context, BaseCropView overlay) {
        super(context);
        this.overlay = overlay;
        // MATRIX stops the view from fitting or centring the drawable on its own.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Tells the overlay where the image now lies.
     */
    void updateCropBounds() {
        // Without a drawable there are no bounds, and the overlay keeps its rect.
        if (getDrawable() == null) return;
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // e.g. a 200x100 drawable under a matrix that scales by 2 and moves by (10, 20) maps to
        // (10, 20, 410, 220).
        matrix.mapRect(bounds);
        overlay.onCropRectChanged(bounds);
    }
}
