/*
 * Feeds every touch to a pinch detector that zooms the image between 1x and 4x about the fingers'
 * focus point, and reports multi-finger touches as handled.
 */
package com.baidu.agile.framework.view.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view the user zooms with two fingers (1x to 4x around the fingers).
 */
public class ScaleImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ScaleImageView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The new total scale is clamped first, so at 3.5x a factor of 1.5 gives 4x, and
                // the matrix is scaled by the ratio 4/3.5.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                if (getScaleType() != ScaleType.MATRIX) {
                    // The matrix starts from the current image matrix, so switching to matrix
                    // scaling keeps the picture where it was.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // a one-finger touch goes on to the gallery, which flips the pictures
        return event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
