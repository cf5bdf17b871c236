/*
 * Draws the live preview of a Camera handed in by the caller on its own surface and follows the
 * surface lifecycle by registering as its holder callback. When the surface is created, the
 * preview is attached and started. On each change it stops the preview, rotates the display 90
 * degrees, asks for portrait and continuous-picture focus where supported, then restarts.
 * surfaceDestroyed does nothing, so stopping the preview and releasing the camera are not handled
 * here.
 */
package com.lannovia.recordinterest.ui.chat;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final static String TAG = "CameraPreview";
    private SurfaceHolder holder;
    /**
     * Can be null; both surface callbacks then return without touching it.
     */
    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            // Preview starts as soon as the surface exists, before any size change has been
            // reported.
            camera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Also skips when the surface is not available, because there is nothing to draw the
        // preview on.
        if (camera == null || this.holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before the parameters change, and a failure here is ignored
            // so that reconfiguring still goes ahead.
            camera.stopPreview();
        } catch (Exception e) {
        }

        try {
            camera.setPreviewDisplay(this.holder);
            // A 90 degree rotation shows the sensor image upright on a portrait screen.
            camera.setDisplayOrientation(90);

            Camera.Parameters parameters = camera.getParameters();
            parameters.set("orientation", "portrait");
            // The focus mode is set only when the device lists it, since an unsupported value
            // would make setParameters fail.
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);

            // Any failure while configuring or restarting is only logged, which leaves the preview
            // stopped.
            camera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }
}
