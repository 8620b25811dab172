/*
 * Stored raw form of a consent answer, mapped one-to-one from the model's answer type.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import androidx.annotation.Keep
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus

@Keep
enum class AnswerTypeRawV1 {
    Granted,
    Denied;

    companion object {
        fun fromModel(
                answerType: RegulationStatus.AnswerType
        ): AnswerTypeRawV1 {
            // This when is an expression over an enum, so it must be exhaustive: a new model
            // constant will not compile until it is mapped here.
            return when (answerType) {
                RegulationStatus.AnswerType.Granted -> Granted
                RegulationStatus.AnswerType.Denied -> Denied
            }
        }
    }
}
