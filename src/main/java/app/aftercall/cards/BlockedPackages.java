/*
 * Holds two fixed groups of package names and answers exact membership queries against them. Each
 * list is copied into a HashSet once, at class load, so every lookup is a hash check rather than a
 * list scan.
 */
package app.aftercall.cards;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BlockedPackages {
    private static final List<String> blockedPackages = Arrays.asList(
            "com.sappalodapps.callblocker",
            "weldavex.phoneblocker",
            "com.cia.android",
            "com.calldorado.cia.glb.android",
            "com.calldorado.publisher.tr.android",
            "com.ciamedia.findmultieclipse",
            "com.ciamedia.finddifferences",
            "com.ciamedia.demo.calldorado",
            "com.devsample.speeddialer",
            "com.calldorado.manhattan"

    );
    private static final List<String> allowedPackages = Arrays.asList(
            "com.ciamedia.caller.id",
            "com.adaffix.publisher.tr.android",
            "com.ciamedia.arayan.cia.engelle",
            "com.kim.ariyor.arayan.telefon.engelle"
    );
    /**
     * Static fields initialize in textual order, so both lists must be declared above these sets;
     * declared after them, the list would still be null here and the HashSet constructor would
     * throw.
     */
    private static final Set<String> blockedSet = new HashSet<>(blockedPackages);
    private static final Set<String> allowedSet = new HashSet<>(allowedPackages);


    /**
     * Exact, case-sensitive match; a null name returns false because null is never added to either
     * set.
     */
    public static boolean isBlocked(String packageName) {
        return blockedSet.contains(packageName);
    }

    public static boolean isAllowed(String packageName) {
        return allowedSet.contains(packageName);
    }

}
