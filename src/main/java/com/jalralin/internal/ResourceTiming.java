/*
 * Plain record of one loaded resource: its type and URL, its sizes, its start time, and the
 * duration of each loading phase from redirect to response, plus the overall time.
 */
package com.jalralin.internal;

public class ResourceTiming {
    public String ResourceType;
    public String ResourceURL;
    public long TransferSize;

    public long StartTime;
    public long EncodedBodySize;
    public long DecodedBodySize;

    public long RedirectDuration;
    public long DnsLookupDuration;
    public long ConnectionDuration;
    public long SecureConnectionDuration;
    public long FetchCacheDuration;
    public long RequestDuration;
    public long ResponseDuration;
    public long OverallDuration;
}
