/*
 * Converts a raw coverage response into a Coverage model, returning a parsing failure when a field
 * that the chosen branch needs is missing.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.PrivacyApplicability

fun CoverageRawResponse.fromRawToModel(): QTry<Coverage, ElnezoError> {

    val countryOpenNonOptional = cs.countryOpen
            ?: return QTry.failure(ElnezoError.parsing(Exception("missing countryOpen field in CoverageResponse")))

    // Example: countryOpen false and d 30 yield Coverage.closedWithDelay with delayInMinutes 30.
    fun getRetryDelay(): QTry<Int, ElnezoError> {
        cs.d ?: return QTry.failure(ElnezoError.parsing(Exception("missing d field in CoverageResponse")))
        return QTry.success(cs.d)
    }

    fun getPrivacyApplicability(): QTry<PrivacyApplicability, ElnezoError> {
        cs.gdprcountry ?: return QTry.failure(ElnezoError.parsing(Exception("missing gdprcountry field in CoverageResponse")))
        return QTry.success(if (cs.gdprcountry) PrivacyApplicability.Applicable else PrivacyApplicability.NotApplicable)
    }

    // countryOpen is always required. When it is true only gdprcountry is checked, and otherwise
    // only d is checked, so a closed response with a null gdprcountry still succeeds.
    return when (countryOpenNonOptional) {
        true -> getPrivacyApplicability().map { privacyApplicability ->
            Coverage.Open(privacyApplicability = privacyApplicability)
        }
        else -> getRetryDelay().map { retryDelay ->
            Coverage.closedWithDelay(delayInMinutes = retryDelay)
        }
    }
}
