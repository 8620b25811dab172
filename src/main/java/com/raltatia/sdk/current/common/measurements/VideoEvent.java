/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package com.raltatia.sdk.current.common.measurements;

public final class VideoEvent {
}
