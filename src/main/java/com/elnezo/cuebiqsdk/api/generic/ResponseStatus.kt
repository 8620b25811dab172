package com.elnezo.cuebiqsdk.api.generic

/**
 * Defines the status of a Response
 */
sealed class ResponseStatus {
    object Successful: ResponseStatus()
    /**
     * Holds the reason phrase, which toQTry puts into the client error.
     */
    data class Failed(val message: String?): ResponseStatus()
}
