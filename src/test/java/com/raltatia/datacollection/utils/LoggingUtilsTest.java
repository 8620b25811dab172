package com.raltatia.datacollection.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoggingUtilsTest {

    @Test
    public void describesAnIntentsActionAndExtras() {
        Intent intent = new Intent("ROUTINE").putExtra("job", 7);
        assertEquals(" Intent [{action: ROUTINE}, {    Bundle extras:  {job:7} }]", LoggingUtils.describeIntent(intent));
        assertEquals("null Intent ", LoggingUtils.describeIntent(null));
    }
}
