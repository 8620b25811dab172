/*
 * Callbacks for a running test: state changes with an error code and a server value, overall
 * progress, and download and upload rates with seconds remaining.
 */
package com.jalralin.internal;

public interface TestListener
{
    void onStateChanged(TestState state, ErrorCode errorCode, long serverPts);
    void onProgress(float progress, int remainingSeconds);
    void onDownloadProgress(float downloadRate, int remainingSeconds);
    void onUploadProgress(float uploadRate, int remainingSeconds);
}
