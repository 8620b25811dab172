package com.raltatia.sdk.current.common.measurements;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventTest {

    @Test
    public void writesEventsWithTheirExtrasAndCountAsAJsonArray() {
        Event stall = new Event("STALL", new Event.Extra[]{new Event.Extra("POSITION", 3)}, 100L, 2);
        Event end = new Event("END", null, 200L, 5);
        assertEquals("[{\"NAME\":\"STALL\",\"TIME\":100,\"POSITION\":3,\"OCCURRENCES\":2},{\"NAME\":\"END\",\"TIME\":200}]",
                Event.toJsonString(Arrays.asList(stall, end)));
        assertEquals("", Event.toJsonString(null));
    }
}
