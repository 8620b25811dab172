/*
 * Declares an interface with no methods, so implementing it adds no required behaviour.
 */
package com.raltatia.sdk.current.common.crash;

public interface CrashReporter {
}
