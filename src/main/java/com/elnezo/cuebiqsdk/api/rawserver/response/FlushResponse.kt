/*
 * Maps a raw flush response to a Coverage model, returning null whenever a field that the chosen
 * case needs is missing.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.PrivacyApplicability

internal fun FlushRawResponse.fromRawToModel(): Coverage? {
    // A null cs and a null countryOpen both fall into the null branch, so cs is known to be
    // non-null in the true and false branches.
    return when (cs?.countryOpen) {
        true -> {
            // Open coverage needs gdprcountry: true gives Applicable, false gives NotApplicable,
            // and null makes the whole result null.
            cs.gdprcountry
                ?.let { if (it) PrivacyApplicability.Applicable else PrivacyApplicability.NotApplicable }
                ?.let { privacyApplicability -> Coverage.Open(privacyApplicability) }
        }
        false -> {
            // Closed coverage needs d, which is passed through toInt(); a null d makes the result
            // null.
            cs.d?.let { delay -> Coverage.closedWithDelay(delay.toInt()) }
        }
        null -> {
            null
        }
    }


}
