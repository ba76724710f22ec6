/*
 * Lets a pager page's picture be pinched larger without taking over the pager's swipe. The scale
 * type holds the mode. Under FIT_CENTER the platform places the picture. Under MATRIX this view
 * sets the image matrix. A second finger switches to MATRIX from the fitted matrix and stores its
 * x scale as the floor. Lifting a finger at or below that floor goes back to FIT_CENTER. Each move
 * is applied to the matrix saved when the gesture started, so changes measure from that start
 * rather than adding up.
 */
package com.evvevan.man.photo.suit.maker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture of a viewer page: fitted and centred, two fingers zoom it and, while zoomed, one
 * finger drags it. While not zoomed the swipe is left to the pager.
 */
public class TouchZoomView extends ImageView {

    private final Matrix mSavedMatrix = new Matrix();
    private final PointF mStart = new PointF();
    private float mStartDistance;
    /**
     * X scale of the fitted matrix, recorded when zooming starts. It is the threshold below which
     * a pointer-up ends the zoom.
     */
    private float mFitScale;
    /**
     * True from the second finger down until a finger lifts. It picks pinch over drag in a move.
     */
    private boolean mPinching;

    public TouchZoomView(Context context) {
        super(context);
    }

    public TouchZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isZoomed() {
        return getScaleType() == ScaleType.MATRIX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event, 0);
                // Only a zoomed picture keeps the drag from the pager.
                getParent().requestDisallowInterceptTouchEvent(isZoomed());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isZoomed()) {
                    // Copying the matrix FIT_CENTER produced before switching to MATRIX keeps the
                    // picture where it was rather than letting it jump.
                    Matrix fitted = new Matrix(getImageMatrix());
                    mFitScale = scale(fitted);
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(fitted);
                }
                mSavedMatrix.set(getImageMatrix());
                mStart.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mStartDistance = ZoomRotateImageView.distance(event);
                mPinching = true;
                // Once pinching, the pager may not intercept, even on a fitted picture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Zoomed out to the fitted size or smaller snaps back to FIT_CENTER. Then isZoomed
                // is false and the pager gets swipes again.
                if (scale(getImageMatrix()) <= mFitScale) {
                    setScaleType(ScaleType.FIT_CENTER);
                }
                // The finger still down becomes the drag anchor. If index 0 lifted, index 1 stays,
                // otherwise index 0. With three fingers only 0 or 1 is chosen.
                startDrag(event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = new Matrix(mSavedMatrix);
                // A start distance of zero, with both fingers on one point, would divide by zero,
                // so such a move is skipped.
                if (mPinching && event.getPointerCount() > 1 && mStartDistance > 0) {
                    // Fingers 100 px apart at the start and 150 px now give a scale of 1.5 about
                    // the starting midpoint.
                    float scale = ZoomRotateImageView.distance(event) / mStartDistance;
                    matrix.postScale(scale, scale, mStart.x, mStart.y);
                } else if (!mPinching && isZoomed()) {
                    matrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                } else {
                    // One finger on an unzoomed picture leaves the matrix untouched, so the swipe
                    // moves only the pager.
                    break;
                }
                setImageMatrix(matrix);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private void startDrag(MotionEvent event, int pointerIndex) {
        mSavedMatrix.set(getImageMatrix());
        mStart.set(event.getX(pointerIndex), event.getY(pointerIndex));
        mPinching = false;
    }

    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read. The pinch scales both axes equally and never rotates, so this
        // value stands for the zoom.
        return values[Matrix.MSCALE_X];
    }
}
