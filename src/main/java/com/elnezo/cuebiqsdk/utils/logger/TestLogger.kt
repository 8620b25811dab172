package com.elnezo.cuebiqsdk.utils.logger

import android.util.Log

/**
 * The beta-test-mode logger: the SDK's steps and the errors that matter, under [testTag], when the
 * beta test mode is on.
 */
class TestLogger(private val isEnabled: () -> Boolean) {

    fun logInfo(msg: String) {
        if (isEnabled()) Log.i(testTag, msg)
    }

    fun logRelevantError(msg: String, throwable: Throwable? = null) {
        if (isEnabled()) Log.e(testTag, msg, throwable)
    }
}
