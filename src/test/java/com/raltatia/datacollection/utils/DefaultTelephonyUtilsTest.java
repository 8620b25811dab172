package com.raltatia.datacollection.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.telephony.TelephonyManager;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultTelephonyUtilsTest {

    @Test
    public void listsTheDevicesTelephonyManagerAndRebuildsAListHoldingNull() {
        Context context = RuntimeEnvironment.getApplication();
        DefaultTelephonyUtils.telephonyManager = null;
        DefaultTelephonyUtils.managers.clear();
        DefaultTelephonyUtils.managers.add(null);

        List<TelephonyManager> managers = new DefaultTelephonyUtils().getTelephonyManagers(context);

        assertEquals(1, managers.size());
        assertSame(context.getSystemService(Context.TELEPHONY_SERVICE), managers.get(0));
    }
}
