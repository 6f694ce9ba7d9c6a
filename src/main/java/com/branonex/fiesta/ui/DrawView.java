/*
 * Paints the app's launcher icon near the bottom-right corner of a SurfaceView that is used as an
 * overlay on the camera screen.
 */
package com.branonex.fiesta.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.branonex.fiesta.R;

public class DrawView extends SurfaceView {

    private Paint p = new Paint();


    public DrawView(Context context) {
        super(context);
        p.setARGB(255, 200, 0, 0);
        p.setTextSize(60);
        // SurfaceView skips onDraw by default, so this flag must be cleared for the icon to be
        // painted at all.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the launcher icon near the bottom-right corner
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The offset is 1.3 icon sizes, which leaves a gap of 0.3 icon sizes at the right and
        // bottom edges. A 100-pixel icon is drawn at width-130, so it ends 30 pixels from the
        // edge.
        int x = (int)(bMap.getWidth() * 1.3);
        int y = (int)(bMap.getHeight() * 1.3);
        canvas.drawBitmap(bMap, canvas.getWidth() - x, canvas.getHeight() - y, null);
    }

}
