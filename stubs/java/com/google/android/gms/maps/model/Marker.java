/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps): not served by any registry here. A plain
 * in-memory map: it keeps what the app puts on it and shows a plain view; it draws no tiles.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }
}
