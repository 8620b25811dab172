/*
 * Declares a callback interface whose single method, onPlayerSet, receives an ExoPlayer
 * SimpleExoPlayer instance.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface VideoViewListener {
    void onPlayerSet(SimpleExoPlayer player);
}
