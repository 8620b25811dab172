/*
 * Reads at perform time whether IP collection is enabled and hands that flag, with the shared
 * preference manager, to a new result object. retrieveResult notifies finish listeners and returns
 * that object; it takes no measurable time.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class LastPublicIpMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public LastPublicIpMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.LAST_PUBLIC_IP;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Read on each perform, so a config change applies from the next run on.
        boolean publicIpEnabled = ConfigManager.getInstance().config.isIpCollectionEnabled();

        // A new result replaces the previous one each run; nothing carries over between runs.
        result = new LastPublicIpMeasurementResult(publicIpEnabled, PreferenceManager.InstanceHolder.instance);
    }

    @Override
    public Saveable retrieveResult() {
        // Finish listeners are notified even if perform never ran, in which case the returned
        // result is null.
        notifyFinished();

        return result;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }
}
