package com.raltatia.datacollection.stetho;

/**
 * Implementation of StethoHelper that adds no behaviour at all.
 */
public class FakeStethoHelper implements StethoHelper {
}
