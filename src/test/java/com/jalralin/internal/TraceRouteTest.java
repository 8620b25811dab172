package com.jalralin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class TraceRouteTest {

    @Test
    public void cloneCopiesEveryHop() throws Exception {
        TraceHop hop = new TraceHop();
        hop.Hop = 1;
        hop.Host = "10.0.0.1";
        TraceRoute route = new TraceRoute();
        route.Route = new TraceHop[]{hop};

        TraceRoute copy = (TraceRoute) route.clone();
        copy.Route[0].Host = "changed";

        assertNotSame(route.Route, copy.Route);
        assertEquals("10.0.0.1", route.Route[0].Host);
    }
}
