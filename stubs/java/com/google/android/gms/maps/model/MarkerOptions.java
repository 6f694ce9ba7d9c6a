/*
 * Stand-in for Google Maps (a map renderer, not served here): what a new marker shows. Only the
 * title is kept: no map is drawn to place it on.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
