/*
 * Stand-in for Google Maps (a map renderer, not served here): where the camera should go (the
 * zoom is not kept: no map is drawn).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
