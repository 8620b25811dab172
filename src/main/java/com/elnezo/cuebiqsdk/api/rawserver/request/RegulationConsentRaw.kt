/*
 * Flattens an answered regulation consent into a request object of strings and a date. It adds
 * app, SDK, OS and locale details, which are read from current and currentContextual at the moment
 * the object is built.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import java.util.Date

data class RegulationConsentRaw(
        val consentStatus: String,
        val consentSource: String,
        val consentText: String,
        val deviceTimestamp: Date,
        val appVersion: String?,
        val sdkVersion: String?,
        val osVersion: String?,
        val locale: String?
)  {
    companion object {

        /**
         * The name values of answerType and consentFlow become the status and source strings, and
         * the consent text goes through current.toBase64. The locale stays null when
         * current.locale() returns null.
         */
        fun fromConsent(regulationConsent: RegulationStatus.Answered): RegulationConsentRaw {

            return RegulationConsentRaw(
                    consentStatus = regulationConsent.answerType.name,
                    consentSource = regulationConsent.metadata.consentFlow.name,
                    consentText = current.toBase64(regulationConsent.metadata.consentText),
                    deviceTimestamp = regulationConsent.metadata.date,
                    appVersion = currentContextual.appVersion(),
                    sdkVersion = current.elnezoSDKVersion(),
                    osVersion = current.osVersion().toString(),
                    locale = current.locale()?.toString()
            )
        }

    }
}
