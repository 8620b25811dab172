/*
 * Returns true only when the list has at least one element and every element is non-null; an empty
 * list gives false, which makes the telephony helpers rebuild their cache.
 */
package com.raltatia.datacollection.utils;

import android.telephony.TelephonyManager;

import java.util.List;

public class TelephonyManagerUtils {

    public static boolean allNonNull(List<TelephonyManager> managers) {
        if (managers.isEmpty()) {
            return false;
        }
        for (TelephonyManager manager : managers) {
            boolean isNonNull = manager != null;
            if (!isNonNull) {
                return false;
            }
        }
        return true;
    }

}
