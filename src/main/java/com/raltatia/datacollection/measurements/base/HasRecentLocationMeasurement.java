/*
 * Blocks for at most three seconds until the shared location store reports a fix within the
 * configured age, then finishes either way. The measurement keeps no location; its result decides
 * HAS or LACKS recent location by rereading the store when queried.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HasRecentLocationMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, LocationDataStoreListener {
    public HasRecentLocationMeasurementResult mResult;
    public transient CountDownLatch latch;
    public transient Config config = ConfigManager.getInstance().getConfig();
    public AtomicBoolean measuring = new AtomicBoolean(false);

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CHECK_HAS_RECENT_LOCATION;
    }

    /**
     * The measuring flag makes a second call return immediately while one is running. Adding the
     * listener makes the store either notify at once with a recent cached fix or connect. Removing
     * it afterwards lets the store schedule its delayed disconnect.
     */
    @Override
    public synchronized void perform(MeasurementInstruction instruction) {
        if (measuring.get()) {
            return;
        }

        measuring.set(true);

        int maxTime = 3;

        latch = new CountDownLatch(1);

        final LocationDataStore locationDataStore = new LocationDataStoreFactory().getDataStore();
        locationDataStore.addListener(this);
        try {
            // The await result is ignored, so a timeout and a received recent fix take the same
            // path.
            latch.await(maxTime, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        locationDataStore.removeListener(this);

        measuring.set(false);
    }

    @Override
    public void onLocationReceived(TimeFixedLocation location) {
        if (LocationUtils.isRecentLocation(location, config.getLocationAgeMethod(),
                config.getLocationMaxAgeMs())) {
            latch.countDown();
        }
    }

    /**
     * The result is created once and reused. It holds no captured data, so every call returns the
     * same object.
     */
    @Override
    public Saveable retrieveResult() {
        notifyFinished();

        synchronized (this) {
            if (mResult == null) {
                mResult = new HasRecentLocationMeasurementResult();
            }

            return mResult;
        }
    }

    @Override
    public int getTimeRequired() {
        return 3000;
    }
}
