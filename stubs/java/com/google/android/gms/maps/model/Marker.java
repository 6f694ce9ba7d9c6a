/*
 * Stand-in for Google Maps (a map renderer, not served here): a marker added to a GoogleMap; the
 * app keeps nothing of it.
 */
package com.google.android.gms.maps.model;

public final class Marker {
}
