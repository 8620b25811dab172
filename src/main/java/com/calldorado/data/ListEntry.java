/*
 * One app of the installed list the SDK reports to its server: its package name and version.
 */
package com.calldorado.data;

public class ListEntry {

    private final String name;
    private final String version;

    public ListEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
