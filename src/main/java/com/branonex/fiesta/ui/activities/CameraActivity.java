/*
 * Full-screen portrait camera screen. Each resume opens a camera and stacks a CameraPreview, a
 * DrawView overlay and a capture button in a new FrameLayout, which becomes the content view.
 * onPause passes the pause on to the preview and drops it, so the next onResume builds everything
 * again. The preview is given this activity, and setFinish is the exit that returns a file path to
 * the caller as the "fileUri" extra with RESULT_OK. If no camera can be opened, the activity shows
 * a toast and finishes.
 */
package com.branonex.fiesta.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.branonex.fiesta.R;
import com.branonex.fiesta.ui.CameraPreview;
import com.branonex.fiesta.ui.DrawView;

public class CameraActivity extends Activity {

    CameraPreview cv;
    DrawView dv;
    FrameLayout alParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before any content is set, and here content is only
        // set later, in Load.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Builds the whole screen from scratch. The content view is replaced only when
     * getCameraInstance returns a camera.
     */
    public void Load()
    {
        Camera objCam = getCameraInstance();

        if (objCam != null )
        {

            alParent = new FrameLayout(this);
            WindowManager.LayoutParams matchParent = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            alParent.setLayoutParams(matchParent);

            cv = new CameraPreview(this, objCam, this);
            alParent.addView(cv);

            // Added after the preview, so it comes later in the FrameLayout's child order.
            dv = new DrawView(this);
            alParent.addView(dv);

            final Button button = new Button(this);
            FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(100,100);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Log.d("medidas", metrics.xdpi + " H  " + metrics.ydpi + "  W");

            double top = 0.0f*metrics.ydpi;
            double left = metrics.widthPixels/2;

            Log.d("eee",""+(int)top);

            // The 100x100 button sits 210 pixels above the bottom edge and 35 pixels left of the
            // centre line. On a 1080x1920 display, topMargin is 1710 and leftMargin is 540-35 =
            // 505. widthPixels/2 is integer division, so an odd width such as 1081 also gives 540.
            buttonLayoutParams.topMargin = metrics.heightPixels-210;
            buttonLayoutParams.leftMargin =(int)left - 35;

            button.setLayoutParams(buttonLayoutParams);
            button.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            button.setBackground(getResources().getDrawable(R.drawable.camara));
            alParent.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewCompat.animate(button).scaleX(100).scaleY(100);
                    Toast.makeText(v.getContext(), "TAKE PHOTO!", Toast.LENGTH_SHORT).show();
                    // A failed capture is only printed, and the activity stays open.
                    try {
                        cv.capturePhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            setContentView(alParent);
        }
        else
        {
            Toast toast = Toast.makeText(getApplicationContext(), "Unable to find camera. Closing.", Toast.LENGTH_SHORT);
            toast.show();
            finish();
        }
    }

    public void setFinish(String path){

        Intent returnIntent = new Intent();
        returnIntent.putExtra("fileUri",path);
        setResult(RESULT_OK,returnIntent);
        finish();

    }

    /**
     * Picks the first front-facing camera, or with none, the last back-facing one found. For
     * cameras [back 0, front 1] the loop records 0, stops at 1 and opens camera 1. Returns null
     * when Camera.open throws, which Load treats as no camera.
     */
    public static Camera getCameraInstance()
    {
        Camera objCam = null;
        int idcamarafront = -1;
        int idcamara = -1;

        // Prefer the front camera, fall back to the back camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                idcamarafront = i;
                break;
            }
            else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                idcamara = i;
            }
        }

        if (idcamarafront == -1)
            idcamarafront = idcamara;

        try
        {
            objCam = Camera.open(idcamarafront);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();

        }
        return objCam;
    }


    @Override
    protected void onPause() {
        super.onPause();

        // cv is cleared so that if the next Load finds no camera, a later pause does not pause the
        // old preview a second time.
        if (cv != null)
        {
            cv.onPause();
            cv = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first screen is built here too.
        Load();


    }

}
