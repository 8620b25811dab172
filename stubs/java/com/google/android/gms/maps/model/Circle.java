/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps): not served by any registry here. A plain
 * in-memory map: it keeps what the app puts on it and shows a plain view; it draws no tiles.
 */
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }
}
