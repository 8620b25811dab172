package com.elnezo.cuebiqsdk.models.consent

/**
 * Whether a privacy regulation (GDPR) applies in the device's country.
 */
enum class PrivacyApplicability {
    Applicable,
    NotApplicable
}
