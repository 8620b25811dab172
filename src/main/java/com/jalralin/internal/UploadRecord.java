/*
 * Holds upload bookkeeping for one scenario and session: the last upload and export timestamps,
 * timing of the upload attempt, and extra entries.
 */
package com.jalralin.internal;

public class UploadRecord extends BaseRecord {
    public String               TimestampLastUpload = "";
    public String               TimestampLastExport = "";
    public TimeInfo             TimeInfoOnUploadAttempt = new TimeInfo();
    public ExtraInfo []         UploadExtraInfo = new ExtraInfo[0];

    public UploadRecord(String scenarioName, String sessionId) {
        super(scenarioName, sessionId);
    }
}
