/*
 * Stand-in for Google Maps (a map renderer, not served here): draws no map. The titles of the
 * markers added are listed in the MapView's text, one a line; the camera's target and the
 * my-location switch are only kept.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private final TextView titles;
    private CameraUpdate camera;
    private boolean myLocationEnabled;

    GoogleMap(TextView titles) {
        this.titles = titles;
    }

    public Marker addMarker(MarkerOptions options) {
        String title = options.getTitle();
        if (title != null) {
            CharSequence shown = titles.getText();
            titles.setText(shown.length() == 0 ? title : shown + "\n" + title);
        }
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Stand-in only: where the camera was moved. */
    public LatLng getCameraTarget() {
        return camera.target;
    }
}
