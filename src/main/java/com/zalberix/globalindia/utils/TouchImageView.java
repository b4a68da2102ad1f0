/*
 * Zooms the displayed image with a two-finger pinch by scaling a private matrix around the
 * gesture's focus point and applying it as the image matrix.
 */
package com.zalberix.globalindia.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms around the pinch's focus point.
 */
public class TouchImageView extends ImageView {

    /**
     * Holds the accumulated zoom; each scale event multiplies onto it.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch starts from the image as the layout's scale type fitted it.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                // Returning true tells the detector the event was handled, so the next scale
                // factor is measured from this span rather than accumulated.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consuming every event, including ACTION_DOWN, keeps the view receiving the moves the
        // detector needs.
        return true;
    }
}
