/*
 * Converts an Auth to a short-field record and back. invoke copies Auth's values in by position,
 * and toAuth rebuilds an Auth through its Builder, so the same five values survive a round trip.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.model.wrapper.Auth

data class AuthRaw(
        var b: String,
        var c: String? = null,
        var d: String,
        var f: String,
        var j: String? = null
) {

    companion object {

        /**
         * Lets AuthRaw(auth) read like a constructor call. Because b, d and f are all non-null
         * Strings, reordering the constructor would silently swap values.
         */
        operator fun invoke(auth: Auth): AuthRaw {
            return AuthRaw(
                    auth.appPackageName,
                    auth.appVersion,
                    auth.appKey,
                    auth.googleAdvertiserID,
                    auth.customPublisherID
            )
        }
    }
}

/**
 * Reads each field back into the builder setter that matches the property invoke took it from.
 */
inline fun AuthRaw.toAuth(): Auth {
    return Auth.Builder()
            .withAppKey(d)
            .withAppVersion(c)
            .withAppPackageName(b)
            .withGoogleAdvertiserID(f)
            .withCustomPublisherID(j)
            .build()
}
