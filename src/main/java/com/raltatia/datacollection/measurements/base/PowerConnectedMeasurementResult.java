package com.raltatia.datacollection.measurements.base;

import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

public class PowerConnectedMeasurementResult extends BatteryMeasurementResult {

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        ScheduleManagerEvents result;
        // Any nonzero plugged value counts as connected, whatever the power source. Only 0 maps to
        // POWER_DISCONNECTED. Without a battery status intent plugged is null and no event is given.
        if (plugged == null) {
            return ScheduleManagerEvents.EMPTY;
        }
        if (plugged != 0){
            result = ScheduleManagerEvents.POWER_CONNECTED;
        } else {
            result = ScheduleManagerEvents.POWER_DISCONNECTED;
        }
        return result;
    }
}
