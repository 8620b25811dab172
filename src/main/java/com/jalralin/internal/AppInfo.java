/*
 * Describes one installed app: identity, versions, sizes, traffic counters, category, system flag,
 * signatures and permissions, plus a short string form.
 */
package com.jalralin.internal;

public class AppInfo {
    public String Sha256CheckSum = "";
    public String PackageName = "";
    public String AppName = "";
    public String FirstInstallTimestamp = "";
    public String LastUpdateTimestamp = "";
    /**
     * Sizes and UID start at -1, so a field never filled differs from a real zero.
     */
    public long   ApkSize = -1;
    public long   NativeLibSize = -1;
    public int    UID = -1;
    public String   VersionName = "";
    public int      VersionCode;
    public long     CacheSize = -1;
    public long     DataSize = -1;
    public long     TrafficUsageRx;
    public long     TrafficUsageTx;
    // qualified because the field name shadows the type in its own initializer
    public AppCategory AppCategory = com.jalralin.internal.AppCategory.Unknown;
    public boolean  IsSystemApp;

    /**
     * Empty arrays rather than null, so callers can loop without a null check.
     */
    public String[] Signatures = new String[0];
    public String[] Permissions = new String[0];

    @Override
    public String toString() {
        // Gives only the simple class name and package, e.g. AppInfo [com.example.app].
        return AppInfo.class.getSimpleName() + " [" + PackageName + "]";
    }
}
