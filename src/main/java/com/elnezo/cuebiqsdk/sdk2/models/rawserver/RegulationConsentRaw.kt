/*
 * Flattens an answered regulation consent into one record that pairs the answer and its metadata
 * with the app, SDK and OS versions and the locale given by the caller, with the consent date kept
 * as the device timestamp.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus

import java.util.Date

internal data class RegulationConsentRaw(
    val consentStatus: String,
    val consentSource: String,
    val consentText: Base64String,
    val deviceTimestamp: Date,
    val appVersion: String,
    val sdkVersion: String,
    val osVersion: String,
    val locale: String
) {

    companion object {
        @JvmStatic
        fun fromConsent(
            regulationConsent: RegulationStatus.Answered,
            appVersion: String,
            sdkVersion: String,
            osVersion: String,
            locale: String
        ) =
            regulationConsent.run {
                // The answer type and consent flow are stored by their names. The consent text
                // passes through toBase64 before it is stored.
                RegulationConsentRaw(
                    answerType.name,
                    metadata.consentFlow.name,
                    toBase64(metadata.consentText),
                    metadata.date,
                    appVersion,
                    sdkVersion,
                    osVersion,
                    locale
                )
            }
    }
}
