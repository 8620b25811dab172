/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps): not served by any registry here. A plain
 * in-memory map: it keeps what the app puts on it and shows a plain view; it draws no tiles.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;
    private double radius;
    private int strokeColor = 0xff000000;
    private int fillColor;
    private float strokeWidth = 10f;

    public CircleOptions center(LatLng center) {
        if (center == null) throw new IllegalArgumentException("center must not be null.");
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
