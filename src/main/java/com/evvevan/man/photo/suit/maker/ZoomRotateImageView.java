package com.evvevan.man.photo.suit.maker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Holds the captured or chosen photo under the suit. It starts fitted and centred; one finger
 * moves the photo, two fingers zoom and turn it. While disabled it ignores touches.
 */
public class ZoomRotateImageView extends ImageView {

    private final Matrix mSavedMatrix = new Matrix();
    private final PointF mStart = new PointF();
    private float mStartDistance;
    private float mStartAngle;
    private boolean mTwoFingers;

    public ZoomRotateImageView(Context context) {
        super(context);
        // The view stays fitted until the first touch, which switches it to MATRIX starting from
        // this fitted matrix.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Asks the media scanner to scan the file at path, after a save or a delete. */
    public static void scanerMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * This is the distance between the first two pointers, so callers need at least two. For
     * example, (0,0) and (3,4) give 5.
     */
    static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled reports the touch as unhandled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // From here on the matrix is this view's, starting from the fitted picture.
                Matrix fitted = new Matrix(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(fitted);
                startMove(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Scale and turn are measured about the midpoint of the first two fingers and
                // applied to the matrix saved here.
                mSavedMatrix.set(getImageMatrix());
                mStart.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mStartDistance = distance(event);
                mStartAngle = angle(event);
                mTwoFingers = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the picture goes on moving it.
                startMove(event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move starts again from the saved matrix, so the change is the total since
                // this gesture step began, not since the last event.
                Matrix matrix = new Matrix(mSavedMatrix);
                if (!mTwoFingers) {
                    matrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                } else if (event.getPointerCount() > 1 && mStartDistance > 0) {
                    float scale = distance(event) / mStartDistance;
                    matrix.postScale(scale, scale, mStart.x, mStart.y);
                    // The turn is the change in angle of the line from finger 0 to finger 1. Going
                    // from level to upright gives +90 degrees.
                    matrix.postRotate(angle(event) - mStartAngle, mStart.x, mStart.y);
                }
                // With the pinch flag set but fewer than two pointers, the saved matrix is put
                // back unchanged.
                setImageMatrix(matrix);
                break;
        }
        return true;
    }

    private void startMove(MotionEvent event, int pointerIndex) {
        mSavedMatrix.set(getImageMatrix());
        mStart.set(event.getX(pointerIndex), event.getY(pointerIndex));
        mTwoFingers = false;
    }

    /**
     * This is the angle of finger 1 as seen from finger 0. atan2 keeps it within -180 to 180
     * degrees.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
