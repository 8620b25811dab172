package com.raltatia.sdk.current.common.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilsTest {

    @Test
    public void convertsValuesAndFallsBackWhenAbsentOrUnconvertible() throws Exception {
        JSONObject json = new JSONObject("{\"port\":\"8080\",\"time\":1700000000000,\"name\":\"x\"}");
        assertEquals(8080, JsonUtils.getInt(json, "port", -1));
        assertEquals(-1, JsonUtils.getInt(json, "name", -1));
        assertEquals(1700000000000L, JsonUtils.getLong(json, "time", 0L));
        assertEquals("x", JsonUtils.getString(json, "name", "d"));
        assertEquals("d", JsonUtils.getString(json, "absent", "d"));
    }
}
