/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps): not served by any registry here. A plain
 * in-memory map: it keeps what the app puts on it and shows a plain view; it draws no tiles.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
