/*
 * Carries one regulation consent decision: whether it was granted, its consent flow and its
 * consent text.
 */
package com.elnezo.cuebiqsdk.sdk2.regulation

import com.elnezo.cuebiqsdk.ElnezoSDK

data class RegulationConsentEvent(val granted: Boolean,
                                  val consentFlow: ElnezoSDK.RegulationConsentFlow,
                                  val consentText: String)
