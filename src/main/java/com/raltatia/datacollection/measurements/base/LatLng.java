package com.raltatia.datacollection.measurements.base;

public class LatLng {

    public double lat;
    public double lng;

    /**
     * Copies the coordinates once; later changes to loc are not seen here.
     */
    public LatLng(TimeFixedLocation loc) {
        this.lat = loc.getLatitude();
        this.lng = loc.getLongitude();
    }

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
