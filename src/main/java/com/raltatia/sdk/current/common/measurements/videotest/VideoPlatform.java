/*
 * Declares a member-less annotation with source retention, so it cannot be read by reflection at
 * run time.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoPlatform {
}
