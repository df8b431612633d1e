package smo.edian.libs.widget.cropiwa;

import android.graphics.Matrix;

import e.e.a.L;

class MatrixUpdateListener implements L.b_2 {
    final CropImageView view;

    MatrixUpdateListener(CropImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(L animation) {
        // The value is copied into view.matrix before the calls below, so they all see the updated
        // matrix.
        view.matrix.set((Matrix) animation.s());
        view.setImageMatrix(view.matrix);
        view.updateCropBounds();
        view.invalidate();
    }
}
