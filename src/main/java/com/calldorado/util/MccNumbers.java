package com.calldorado.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The emergency numbers of a country, by its mobile country code (MCC), for which the SDK shows
 * no caller screen. Only the countries listed here are known; other MCCs have no entry.
 */
final class MccNumbers {
    static final Map<String, String[]> byMcc;

    static {
        Map<String, String[]> map = new HashMap<>();
        String[] eu = {"112"};
        map.put("238", new String[]{"112", "114"});                 // Denmark
        map.put("240", eu);                                          // Sweden
        map.put("242", new String[]{"112", "110", "113"});          // Norway
        map.put("244", eu);                                          // Finland
        map.put("204", eu);                                          // Netherlands
        map.put("206", new String[]{"112", "100", "101"});          // Belgium
        map.put("208", new String[]{"112", "15", "17", "18"});      // France
        map.put("214", eu);                                          // Spain
        map.put("222", new String[]{"112", "113", "115", "118"});   // Italy
        map.put("232", new String[]{"112", "133", "144"});          // Austria
        map.put("228", new String[]{"112", "117", "118", "144"});   // Switzerland
        map.put("234", new String[]{"999", "112"});                 // United Kingdom
        map.put("235", new String[]{"999", "112"});                 // United Kingdom
        map.put("262", new String[]{"112", "110"});                 // Germany
        map.put("260", new String[]{"112", "997", "998", "999"});   // Poland
        map.put("268", eu);                                          // Portugal
        map.put("272", new String[]{"112", "999"});                 // Ireland
        String[] us = {"911"};
        for (int mcc = 310; mcc <= 316; mcc++) {
            map.put(String.valueOf(mcc), us);                        // United States
        }
        map.put("302", us);                                          // Canada
        map.put("334", new String[]{"911", "066"});                 // Mexico
        map.put("404", new String[]{"112", "100", "101", "102", "108"}); // India
        map.put("405", new String[]{"112", "100", "101", "102", "108"}); // India
        map.put("460", new String[]{"110", "119", "120"});          // China
        map.put("440", new String[]{"110", "119"});                 // Japan
        map.put("450", new String[]{"112", "119"});                 // South Korea
        map.put("505", new String[]{"000", "112"});                 // Australia
        map.put("530", new String[]{"111"});                        // New Zealand
        map.put("724", new String[]{"190", "192", "193"});          // Brazil
        map.put("250", new String[]{"112", "101", "102", "103"});   // Russia
        map.put("286", new String[]{"112", "155", "110"});          // Turkey
        byMcc = Collections.unmodifiableMap(map);
    }

    private MccNumbers() {
    }
}
