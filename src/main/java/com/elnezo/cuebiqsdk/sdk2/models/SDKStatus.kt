/*
 * Holds the current Consent as the SDK's status value.
 */
package com.elnezo.cuebiqsdk.sdk2.models

import com.elnezo.cuebiqsdk.sdk2.models.consent.Consent

data class SDKStatus(
    val consent: Consent
)
