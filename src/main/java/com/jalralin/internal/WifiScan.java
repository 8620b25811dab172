/*
 * Holds one Wi-Fi scan for a scenario and session, grouping timing, location and scan results;
 * ScanId starts null, not empty.
 */
package com.jalralin.internal;

public class WifiScan extends BaseRecord {

    public String               ScanId;

    public TimeInfo             TimeInfo = new TimeInfo();
    public LocationInfo         LocationInfo = new LocationInfo();
    public WifiScanInfo         WifiScanInfo = new WifiScanInfo();

    public WifiScan(String scenarioName, String sessionId) {
        super(scenarioName, sessionId);
    }
}
