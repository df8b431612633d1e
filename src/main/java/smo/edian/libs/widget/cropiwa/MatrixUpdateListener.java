/*
 * On each animation frame, copies the animated Matrix into the view's matrix and applies it as the
 * image matrix. It then updates the crop bounds and redraws, so the crop area follows the moving
 * image.
 */
package smo.edian.libs.widget.cropiwa;

import android.graphics.Matrix;

import com.nineoldandroids.animation.ValueAnimator;

class MatrixUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CropImageView view;

    MatrixUpdateListener(CropImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.matrix.set((Matrix) animation.getAnimatedValue());
        view.setImageMatrix(view.matrix);
        view.updateCropBounds();
        view.invalidate();
    }
}
