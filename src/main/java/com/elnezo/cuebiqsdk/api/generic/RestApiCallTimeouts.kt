package com.elnezo.cuebiqsdk.api.generic

/**
 *    Timeouts (in millis) to be used when making a call to a service.
 */
data class RestApiCallTimeouts(
    val connectionInMillis: Long,
    val readInMillis: Long,
    val writeInMillis: Long) {
    /**
     * Presets in milliseconds: echo calls get the shortest limits, settings calls get more, and
     * standard gets the most.
     */
    companion object {
        val standard = RestApiCallTimeouts(8_000L, 3_000L, 3_000L)
        val forEcho = RestApiCallTimeouts(3_000L, 1_500L, 1_500L)
        val forSettings = RestApiCallTimeouts(5_000L, 2_000L, 2_000L)
    }
}
