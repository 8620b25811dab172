/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

final public class VideoResolution {
}
