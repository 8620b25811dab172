package com.smaato.soma.internal.requests.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import smaatoreports.ReportServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReporterTaskTest {

    @After
    public void clearSetting() {
        System.clearProperty(ReportServer.URL_PROPERTY);
    }

    @Test
    public void reportsReachTheReportHostWithTracesAsArray() throws Exception {
        try (ReportServer server = ReportServer.start(0)) {
            System.setProperty(ReportServer.URL_PROPERTY, server.baseUrl());
            HashMap<String, Object> report = new HashMap<>();
            report.put("adspace", 42);
            report.put("traces", Arrays.asList("a", "b"));

            assertEquals("", new FullReporterTask().doInBackground(report));
            assertEquals("", new PingPongReporterTask().doInBackground(new HashMap<>(report)));

            List<String> received = server.reports();
            assertEquals(2, received.size());
            assertTrue(received.get(0).startsWith("/report2 "));
            JSONObject full = new JSONObject(received.get(0).substring("/report2 ".length()));
            assertEquals("42", full.getString("adspace"));
            assertEquals(2, full.getJSONArray("traces").length());
            assertTrue(received.get(1).startsWith("/pingback.php "));
        }
    }

    @Test
    public void aNonOkReplyGivesError() throws Exception {
        try (ReportServer server = ReportServer.start(0)) {
            System.setProperty(ReportServer.URL_PROPERTY, server.baseUrl() + "/elsewhere");
            HashMap<String, Object> report = new HashMap<>();
            report.put("adspace", 42);

            assertEquals("Error", new FullReporterTask().doInBackground(report));
        }
    }
}
