package com.raltatia.datacollection.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;

public class NetworkUtilsTest {

    @Test
    public void signsWithAHexKeyAsUppercaseHex() {
        // RFC 4231, test case 2: key "Jefe".
        String mac = NetworkUtils.hmacSha256Hex(
                "what do ya want for nothing?".getBytes(StandardCharsets.UTF_8), "4a656665");
        assertEquals("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843", mac);
    }

    @Test
    public void jsonBodyCarriesTheBytesAsUtf8Json() throws Exception {
        RequestBody body = NetworkUtils.createJsonBody("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        Buffer sink = new Buffer();
        body.writeTo(sink);
        assertEquals("{\"a\":1}", sink.readUtf8());
    }
}
