/*
 * Raw form of privacy applicability with a single mapping from the model.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.PrivacyApplicability

/**
 * Only fromModel exists here; nothing in this file maps back to the model.
 */
enum class PrivacyApplicabilityRawV1 {
  Applicable,
  NotApplicable;

  companion object {
    fun fromModel(privacyApplicability: PrivacyApplicability): PrivacyApplicabilityRawV1 = when (privacyApplicability) {
      PrivacyApplicability.Applicable -> Applicable
      PrivacyApplicability.NotApplicable -> NotApplicable
    }
  }
}
