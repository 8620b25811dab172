package com.raltatia.datacollection.configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONConfigTest {

    @Test
    public void readsAConfigAndFallsBackForWhatIsMissing() throws Exception {
        JSONConfig config = new JSONConfig(new JSONObject(
                "{\"url\":\"http://127.0.0.1/c\",\"enabled\":true,\"speed\":{\"pings\":3},\"servers\":[\"a\",\"b\"]}"));
        assertEquals("http://127.0.0.1/c", config.getStringOrDefault("url", "none"));
        assertEquals("none", config.getStringOrDefault("absent", "none"));
        assertTrue(config.getBooleanOrDefault("enabled", false));
        assertEquals(3, config.getObject("speed").getInt("pings"));
        assertEquals(0, config.getObject("absent").length());
        assertEquals(2, config.getArray("servers").length());
        assertEquals(0, config.getArray("url").length());
        assertFalse(new JSONConfig(null).getBooleanOrDefault("enabled", false));
    }
}
