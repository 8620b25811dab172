/*
 * Holds a video URL as a serializable value object. hasUrl treats a null URL and an empty one
 * alike as absent, and isAdaptive always returns false.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoResource implements Serializable {
    /**
     * Fixing this value keeps serialized instances readable for as long as it stays unchanged.
     */
    public static final long serialVersionUID = -3612632163726371263L;
    public String url;

    public VideoResource(String url) {
        this.url = url;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public boolean isAdaptive() {
        return false;
    }
}
