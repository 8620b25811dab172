/*
 * Mirrors Auth as a flat data class of five nullable strings: toModel feeds each field into
 * Auth.Builder, and fromModel copies the same five values back out.
 */
package com.elnezo.cuebiqsdk.model.wrapper

data class AuthRawV1(
    val appPackageName: String? = null,
    val appVersion: String? = null,
    val appKey: String? = null,
    val googleAdvertiserID: String? = null,
    val customPublisherID: String? = null
) {
    /**
     * Null fields are passed to the builder as they are, so how a missing value ends up in Auth
     * depends on Auth.Builder.
     */
    fun toModel(): Auth {
        return Auth.Builder().withAppKey(appKey)
            .withAppPackageName(appPackageName)
            .withAppVersion(appVersion)
            .withGoogleAdvertiserID(googleAdvertiserID)
            .withCustomPublisherID(customPublisherID)
            .build()
    }

    companion object {
        fun fromModel(auth: Auth): AuthRawV1 {
            return AuthRawV1(
                appPackageName = auth.appPackageName,
                appVersion = auth.appVersion,
                appKey = auth.appKey,
                googleAdvertiserID = auth.googleAdvertiserID,
                customPublisherID = auth.customPublisherID
            )
        }
    }
}
