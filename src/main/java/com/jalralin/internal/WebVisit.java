/*
 * Records one web visit for a scenario and session, with its URL, bookmark flag, duration and
 * start and end timing, and turns itself into JSON.
 */
package com.jalralin.internal;

public class WebVisit extends BaseRecord {

    public String WebId = "";

    public String FkAusId = "";
    public long   FkAusDelta;
    public int    Visits;

    public String Url = "";
    public boolean Bookmarked;
    public long Duration;

    public TimeInfo TimeInfoOnStart = new TimeInfo();
    public TimeInfo TimeInfoOnEnd = new TimeInfo();

    public WebVisit(String scenarioName, String sessionId) {
        super(scenarioName, sessionId);
    }

    /**
     * Passes RecordType.WEB along with this object to JsonSerializer, which builds the returned
     * string.
     */
    public String toJson() {
        return JsonSerializer.serialize(RecordType.WEB, this);
    }
}
