/*
 * Regulation consent state: either NeverAnswered, or Answered with a Granted or Denied type and
 * its metadata.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

sealed class RegulationStatus {

    enum class AnswerType {
        Granted,
        Denied
    }

    object NeverAnswered : RegulationStatus()
    data class Answered(
        val answerType: AnswerType,
        val metadata: RegulationMetadata
    ) : RegulationStatus()
}
