/*
 * Holds a map from tag string to integer count, starting empty. SingletonHolder gives a shared
 * instance that is built when the holder is first used.
 */
package com.raltatia.sdk.current.common.utils;

import java.util.HashMap;
import java.util.Map;

public class TrafficStatTagger {

    public static class SingletonHolder {
        public static final TrafficStatTagger instance = new TrafficStatTagger();
    }

    public final Map<String, Integer> tagCounts;

    public TrafficStatTagger() {
        tagCounts = new HashMap<String, Integer>();
    }
}
