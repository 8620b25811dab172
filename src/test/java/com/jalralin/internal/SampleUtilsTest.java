package com.jalralin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SampleUtilsTest {

    @Test
    public void statisticsAndSamplesFromRawCounts() {
        assertEquals(25, SampleUtils.percentile(new ArrayList<>(Arrays.asList(10, 20, 30, 40)), 50));
        assertEquals(3, SampleUtils.median(Arrays.asList(4, 1, 3, 2)));

        RadioInfo radio = new RadioInfo();
        radio.ConnectionType = ConnectionKind.Mobile;
        radio.NetworkType = NetworkKind.Lte;
        radio.RXLevel = -90;
        WifiInfo wifi = new WifiInfo();
        TransmitSample sample = SampleUtils.makeTransmitSample(125000, 1000, radio, wifi, 7);
        assertEquals(1000000, sample.ThroughputRate);
        assertEquals(NetworkKind.Lte, sample.NetworkType);
        assertEquals(-90, sample.RxLev);
        assertSame(wifi, sample.WifiInfo);
        assertNull(SampleUtils.makeTransmitSample(125000, 0, radio, wifi, 7));

        assertEquals(ErrorCode.NO_TESTSERVER_AVAILABLE, SampleUtils.toErrorCode(ResultCode.NO_FREE_SLOTS));
    }
}
