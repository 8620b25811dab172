package com.obrazo.sdk.database;

/**
 * Access technology a metric was taken on; UNKNOWN where none was read.
 */
public enum AccessTech {
    UNKNOWN,
    GSM,
    GPRS,
    EDGE,
    UMTS,
    HSPA,
    LTE,
    NR,
    WIFI
}
