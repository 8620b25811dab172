package com.raltatia.datacollection.stetho;

/**
 * Declares no methods, so implementations need nothing.
 */
public interface StethoHelper {
}
