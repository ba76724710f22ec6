package com.evvevan.man.photo.suit.maker;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows a camera's preview in portrait once the surface exists, and restarts it when the surface
 * changes. The activity owns and releases the camera.
 */
public class ViewCamera extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera mCamera;

    public ViewCamera(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can arrive without a surface; then there is nothing to preview on.
        if (holder.getSurface() == null) {
            return;
        }
        // The running preview is stopped before it is pointed at the changed surface.
        try {
            mCamera.stopPreview();
        } catch (RuntimeException ignored) {
            // the preview was not running
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // The sensor frame is landscape; the capture turns the picture by 90 degrees too.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d("ViewCamera", "preview failed: " + e);
        }
    }
}
