package com.elnezo.cuebiqsdk.models.consent

/**
 * Represents the current regulation consent answer status.
 */
sealed class RegulationStatus {

    /**
     * The user never answered before, it's a fresh start.
     */
    object NeverAnswered : RegulationStatus()

    /**
     * The user answered before.
     * @property answerType The answer the user gave.
     * @property metadata Includes info about the consent acquisition.
     */
    data class Answered(val answerType: AnswerType, val metadata: RegulationMetadata) : RegulationStatus()

    /**
     * A user consent can only have one of these two values.
     */
    enum class AnswerType {
        /**
         * No third value exists: a missing answer is NeverAnswered instead, so every Answered
         * status carries both an answer and its metadata.
         */
        Granted, Denied
    }
}
