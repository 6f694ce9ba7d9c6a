/*
 * Stand-in for Google Maps (a map renderer, not served here): a plain panel with one TextView
 * child that lists the titles of the markers on its map. The lifecycle calls have nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(addTitles());
    }

    private TextView addTitles() {
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        }
        TextView titles = new TextView(getContext());
        titles.setGravity(Gravity.CENTER);
        titles.setTextColor(Color.DKGRAY);
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return titles;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Calls back on the main thread, always with this view's one map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
