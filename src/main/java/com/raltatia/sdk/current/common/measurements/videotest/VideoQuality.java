/*
 * Wraps a member-less Quality annotation with source retention inside an otherwise empty class.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoQuality {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Quality {
    }
}
