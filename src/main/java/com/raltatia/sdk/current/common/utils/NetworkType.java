package com.raltatia.sdk.current.common.utils;

/**
 * Holds the type and subtype of a network.
 */
public class NetworkType {

    /**
     * ConnectivityManager type and NetworkInfo subtype; NetworkDetector sets both to -1 when
     * unknown.
     */
    public int type;
    public int subtype;

    public NetworkType(int type, int subtype) {
        this.type = type;
        this.subtype = subtype;
    }
}
