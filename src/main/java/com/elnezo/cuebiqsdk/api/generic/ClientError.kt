/*
 * Wraps client-side error messages in a sealed exception type whose only case is Failed.
 */
package com.elnezo.cuebiqsdk.api.generic

sealed class ClientError(
        val errorMessage: String
) : Exception(errorMessage) {

    data class Failed(val _errorMessage: String) : ClientError(_errorMessage)


    companion object {
        /**
         * Returns the base type, so callers do not depend on the Failed subclass.
         */
        fun failed(_errorMessage: String): ClientError = Failed(_errorMessage)
    }
}
