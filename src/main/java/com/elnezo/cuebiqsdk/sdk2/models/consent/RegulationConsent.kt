/*
 * Reduces a regulation status to a single answer about whether consent was given.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

import com.elnezo.cuebiqsdk.sdk2.models.Answer

data class RegulationConsent(
    val regulationStatus: RegulationStatus
) {

    val isAnsweredAndAccepted: Answer
        get() = when(regulationStatus) {
            is RegulationStatus.NeverAnswered->Answer.No
            is RegulationStatus.Answered->{
                // Only Answered with Granted gives Yes. NeverAnswered and Denied both give No, so
                // callers can't tell them apart from this value.
                when(regulationStatus.answerType) {
                    RegulationStatus.AnswerType.Granted->Answer.Yes
                    RegulationStatus.AnswerType.Denied->Answer.No
                }
            }
        }
}
