/*
 * Builds the authentication request payload from the package name, app version, app key and gaid.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

data class AuthRaw(
    // package name
    val b: String,
    // app version
    val c: String? = null,
    // app key
    val d: String,
    // gaid
    val f: String
) {
    companion object {
        /**
         * Gives a payload only when packageName() succeeds, and passes its error through
         * otherwise. The app version is used as returned, so c may be null.
         */
        fun buildIfPossibleFrom(gaid: String, appKey: String): QTry<AuthRaw, ElnezoError> = currentContextual
            .packageName().map { packageName ->
            AuthRaw(
                packageName, currentContextual.appVersion(), appKey, gaid
            )
        }
    }
}
