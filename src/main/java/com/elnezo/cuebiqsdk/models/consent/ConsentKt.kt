/*
 * Copy-based updates of Consent that return a new value, or the same instance when nothing
 * changes, so callers must keep the returned Consent. GAID and regulation updates also set markers
 * in serverSynchronizationStatus. regulationConsentToSend reads those markers to find what still
 * needs sending, and changeRegulationSentStatusIfPossibleTo or updatingSyncedGAIDToSent update
 * them afterwards. isCollectionAllowedByRegulation combines coverage with the stored regulation
 * answer.
 */
@file:JvmName("ConsentKt")

package com.elnezo.cuebiqsdk.models.consent

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.current

fun Consent.updatingGAIDIfNeeded(newGaid: GAID.Available) =
    when(gaid) {
        is GAID.Unavailable -> updatingWhenSavedGAIDIsUnavailable(newGaid)
        is GAID.Available -> updatingWhenSavedGAIDIsAvailable(gaid, newGaid)
    }

private fun Consent.updatingWhenSavedGAIDIsUnavailable(newGaid: GAID.Available) =
    copy(
        gaid = newGaid,
        serverSynchronizationStatus = serverSynchronizationStatus.resetValueButSyncGAID(
            changedGAID = SynchronizedGAID.CurrentShouldBeSend
        )
    )

/**
 * The id is compared before the status, so a new id with a new status takes the first branch and
 * records the previous id. An identical GAID returns this unchanged.
 */
private fun Consent.updatingWhenSavedGAIDIsAvailable(savedGaid: GAID.Available, newGaid: GAID.Available) =
    when {
        newGaid.gaid != savedGaid.gaid -> copy(
            gaid = newGaid,
            serverSynchronizationStatus = serverSynchronizationStatus.resetValueButSyncGAID(
                changedGAID = SynchronizedGAID.PreviousAndCurrentShouldBeSend(
                    previousGaid = savedGaid.gaid
                )
            )
        )
        // Same id with a new status changes only synchronizedGAID and keeps the rest of the sync
        // status instead of resetting it.
        newGaid.status != savedGaid.status -> copy(
            gaid = newGaid,
            serverSynchronizationStatus = serverSynchronizationStatus.copy(
                synchronizedGAID = SynchronizedGAID.CurrentShouldBeSend
            )
        )
        else -> this
    }

/**
 * Sets the GAID marker to Sent whatever its previous value.
 */
fun Consent.updatingSyncedGAIDToSent() =
    copy(
        serverSynchronizationStatus = serverSynchronizationStatus.copy(
            synchronizedGAID = SynchronizedGAID.Sent
        )
    )

/**
 * Always builds a fresh answer stamped with current.date(), but stores it only when it differs
 * from the saved one. Storing it sets regulationConsentIsSynced to false so that
 * regulationConsentToSend returns it.
 */
fun Consent.updateRegulationConsent(
    granted: Boolean,
    consentFlow: ElnezoSDK.RegulationConsentFlow,
    consentText: String
): Consent {
    val answer = RegulationStatus.Answered(
        answerType = if (granted)
            RegulationStatus.AnswerType.Granted
        else
            RegulationStatus.AnswerType.Denied,
        metadata = RegulationMetadata(
            consentText = consentText,
            consentFlow = consentFlow,
            date = current.date()
        )
    )

    val shouldUpdate =
        when(regulation.regulationStatus) {
            is RegulationStatus.NeverAnswered -> true
            is RegulationStatus.Answered -> regulation.regulationStatus.representsDifferentConsentValue(answer)
        }

    return if (shouldUpdate) {
        this.copy(
            regulation = RegulationConsent(answer),
            serverSynchronizationStatus = this.serverSynchronizationStatus.copy(
                regulationConsentIsSynced = false
            )
        )
    } else {
        this
    }
}

/**
 * The metadata date is not compared: granting again with the same text and flow returns false, so
 * the earlier answer and its date are kept.
 */
private fun RegulationStatus.Answered.representsDifferentConsentValue(
    newRegulationStatus: RegulationStatus.Answered
): Boolean {
    return answerType != newRegulationStatus.answerType ||
        metadata.consentText != newRegulationStatus.metadata.consentText ||
        metadata.consentFlow != newRegulationStatus.metadata.consentFlow
}

fun Consent.updateLocationStatus(synchronizedLocationStatus: SynchronizedLocationStatus.Known) =
    copy(
        serverSynchronizationStatus = serverSynchronizationStatus.copy(
            synchronizedLocationStatus = synchronizedLocationStatus
        )
    )

/**
 * Returns the Answered status only while it is unsynced, otherwise null. NeverAnswered always
 * yields null.
 */
@Suppress(names = ["NOTHING_TO_INLINE"])
inline fun Consent.regulationConsentToSend() =
    (regulation.regulationStatus as? RegulationStatus.Answered)?.takeIf {
        this.serverSynchronizationStatus.regulationConsentIsSynced.not()
    }

/**
 * NeverAnswered has nothing to send, so the sync flag is left as it is.
 */
fun Consent.changeRegulationSentStatusIfPossibleTo(sentStatus: Boolean): Consent {
    return when(val regulationStatus = regulation.regulationStatus) {
        is RegulationStatus.Answered -> copy(
            serverSynchronizationStatus = serverSynchronizationStatus.copy(
                regulationConsentIsSynced = sentStatus
            )
        )
        is RegulationStatus.NeverAnswered ->
            this
    }
}

/**
 * Closed coverage always forbids collection. Open coverage needs a Granted answer, except where
 * privacy is not applicable: there an unanswered regulation also allows collection, while a Denied
 * answer still forbids it.
 */
@Suppress(names = ["NOTHING_TO_INLINE"])
inline fun Consent.isCollectionAllowedByRegulation(): Boolean =
    when(coverage) {
        is Coverage.Open -> {
            when(coverage.privacyApplicability) {
                PrivacyApplicability.Applicable -> regulation.isAccepted
                PrivacyApplicability.NotApplicable -> {
                    when(regulation.regulationStatus) {
                        is RegulationStatus.NeverAnswered -> true
                        is RegulationStatus.Answered -> regulation.isAccepted
                    }
                }
            }
        }
        is Coverage.Closed -> false
    }


/**
 * Writes a new CollectionStatus stamped with current.date() only when the flag actually flips.
 */
fun Consent.setCollectionEnabledToIfChanged(enabled: Boolean): Consent =
    // if the value is the same we are not updating the changedAt to catch the first wanted value
    if (collectionStatus.isCollectionEnabled != enabled) {
        copy(
            collectionStatus = CollectionStatus(
                isCollectionEnabled = enabled,
                changedAt = current.date()
            )
        )
    } else {
        this
    }
