/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps): not served by any registry here. A plain
 * in-memory map: it keeps what the app puts on it and shows a plain view; it draws no tiles.
 */
package com.google.android.gms.maps;

import android.view.View;

public final class UiSettings {
    private final View myLocationButton;
    private boolean myLocationButtonEnabled = true;
    private boolean myLocationEnabled;

    UiSettings(View myLocationButton) {
        this.myLocationButton = myLocationButton;
        myLocationButton.setVisibility(View.GONE);
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        showButton();
    }

    /** The button shows only while the my-location layer is on, as on the real map. */
    void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showButton();
    }

    private void showButton() {
        myLocationButton.setVisibility(myLocationEnabled && myLocationButtonEnabled ? View.VISIBLE : View.GONE);
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
