/*
 * A SurfaceView that shows the live picture of an already opened Camera and saves its pictures.
 * The surface callback starts the preview once the surface exists. capturePhoto writes the JPEG
 * bytes into the app's external Pictures directory and passes the path to
 * CameraActivity.setFinish. onPause stops the preview and releases the camera, after which this
 * view cannot use that camera again.
 */
package com.branonex.fiesta.ui;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.branonex.fiesta.ui.activities.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera's live picture; capturePhoto saves a JPEG and hands its path to the camera screen.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private CameraActivity activity;

    public CameraPreview(Context context, Camera camera, CameraActivity activity) {
        super(context);
        this.camera = camera;
        this.activity = activity;
        // Registering here makes surfaceCreated fire once the view is attached; the preview cannot
        // start earlier because setPreviewDisplay needs a live surface.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // The failure is only logged, and the view stays blank.
            Log.d("camera", "preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void capturePhoto() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // A millisecond time stamp in the name keeps successive photos from overwriting
                // each other.
                File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "fiesta_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                    // setFinish runs only after the bytes are written and the stream is closed; on
                    // an IOException the activity is never told.
                    activity.setFinish(file.getPath());
                } catch (IOException e) {
                    Log.d("camera", "save: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Must be called from the activity's own pause; a released Camera cannot be started again
     * through this view.
     */
    public void onPause() {
        camera.stopPreview();
        camera.release();
    }
}
