/*
 * Loads one ad for a screen placement (weather sheet, news list) and hands the result to the
 * listener: it runs the waterfall of the placement's ad zone, as the server sent the zones, through
 * ZoneAdLoader. Without such a zone the listener gets null at once.
 */
package com.calldorado.ad;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ad.ZoneAdLoader;
import com.calldorado.data.AdZone;

import java.util.Observable;
import java.util.Observer;

public class AdLoader2 implements Observer {

    /** The screen places that show an ad, each with the name of its ad zone. */
    public enum AdPlacement {
        WEATHER_PLACEMENT("weather"), NEWS_PLACEMENT("news");

        private final String zoneName;

        AdPlacement(String zoneName) {
            this.zoneName = zoneName;
        }

        public String getZoneName() {
            return zoneName;
        }
    }

    /** Told the result of the load; null when the placement's zone had nothing to load. */
    public interface AdResultListener {
        void onAdResult(AdResultSet adResultSet);
    }

    private final AdResultListener listener;
    private final AdResultSet.LoadedFrom loadedFrom;

    public AdLoader2(Context context, AdResultListener listener, AdPlacement placement, AdResultSet.LoadedFrom loadedFrom) {
        this.listener = listener;
        this.loadedFrom = loadedFrom;
        AdContainer adContainer = CalldoradoApplication.getInstance(context).getAdContainer();
        AdZone zone = adContainer.getAdZoneList() == null ? null : adContainer.getAdZoneList().getZone(placement.getZoneName());
        if (zone == null) {
            listener.onAdResult(null);
            return;
        }
        ZoneAdLoader zoneAdLoader = new ZoneAdLoader();
        zoneAdLoader.addObserver(this);
        zoneAdLoader.loadZones(context, zone.getAdProfileList(), com.calldorado.android.ad.AdResultSet.LoadTrigger.CALL);
    }

    @Override
    public synchronized void update(Observable observable, Object data) {
        com.calldorado.android.ad.AdResultSet result = (com.calldorado.android.ad.AdResultSet) data;
        listener.onAdResult(result == null ? null : new AdResultSet(result, loadedFrom));
    }
}
