package com.baidu.agile.framework.view.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A gallery that shows the picture in the middle at full size and shrinks the others by their
 * distance from the middle.
 */
@SuppressWarnings("deprecation")
public class ScaleGallery extends Gallery {

    public ScaleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        float distance = Math.min(1f, Math.abs(center - childCenter) / (float) Math.max(1, getWidth()));
        float scale = 1f - 0.3f * distance;
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the picture in the middle sees the touch too, so a second finger zooms it
        View child = getSelectedView();
        if (child != null) {
            MotionEvent childEvent = MotionEvent.obtain(event);
            childEvent.offsetLocation(-child.getLeft(), -child.getTop());
            child.onTouchEvent(childEvent);
            childEvent.recycle();
        }
        return super.onTouchEvent(event);
    }
}
