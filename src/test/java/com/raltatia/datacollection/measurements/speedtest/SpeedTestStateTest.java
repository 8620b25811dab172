package com.raltatia.datacollection.measurements.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeedTestStateTest {

    @Test
    public void walksThePhasesAndCarriesAnErrorThroughAParcel() {
        assertEquals(SpeedTestState.PRE_TEST_RUNNING, SpeedTestState.NOT_STARTED.next());
        assertEquals(SpeedTestState.UL_PREPARING, SpeedTestState.DL_RUNNING.next());
        assertEquals(SpeedTestState.ALREADY_COMPLETED, SpeedTestState.ALREADY_COMPLETED.next());

        SpeedTestState.DL_RUNNING.setDidError();
        Parcel parcel = Parcel.obtain();
        SpeedTestState.DL_RUNNING.writeToParcel(parcel, 0);
        SpeedTestState.reset();
        parcel.setDataPosition(0);
        SpeedTestState read = SpeedTestState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(SpeedTestState.DL_RUNNING, read);
        assertTrue(read.errorHasOccurred());
        SpeedTestState.reset();
    }
}
