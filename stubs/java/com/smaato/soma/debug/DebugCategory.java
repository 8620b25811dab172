/*
 * Stand-in for the Smaato SOMA SDK's com.smaato.soma.debug.DebugCategory: the SDK is not served by
 * any registry here; only the values its callers in the tree use.
 */
package com.smaato.soma.debug;

public enum DebugCategory {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    EXCEPTION
}
