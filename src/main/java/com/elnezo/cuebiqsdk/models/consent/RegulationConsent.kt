/*
 * Wraps a regulation status and derives acceptance from it.
 */
package com.elnezo.cuebiqsdk.models.consent

data class RegulationConsent(
    val regulationStatus: RegulationStatus
) {
    /**
     * True only for an Answered status with Granted; computed once at construction.
     */
    val isAccepted = when(regulationStatus) {
        is RegulationStatus.NeverAnswered -> false
        is RegulationStatus.Answered -> when(regulationStatus.answerType) {
            RegulationStatus.AnswerType.Granted -> true
            RegulationStatus.AnswerType.Denied -> false
        }
    }
}
