/*
 * Pure transformations on Consent: each function returns either the same instance or a copy with
 * new regulation, GAID, location or synchronization fields. Regulation updates clear the
 * regulation-synced flag only when the answer really changed, and shouldSendRegulationConsent and
 * changeRegulationSentStatusIfPossibleTo then read and set that flag. GAID updates pick a SyncGAID
 * state that says whether the current value, or both previous and current values, still need
 * sending. Collection permission is derived from coverage and regulation together.
 */
@file:JvmName("ConsentKt")

package com.elnezo.cuebiqsdk.sdk2.models.consent

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.sdk2.current
import com.elnezo.cuebiqsdk.sdk2.models.Answer

// Regulation
fun Consent.updateRegulationConsent(
    granted: Boolean,
    consentFlow: ElnezoSDK.RegulationConsentFlow,
    consentText: String
): Consent {
    // The new status is built first so its answer and metadata can be compared with the stored
    // one; its date comes from current.
    val newRegulationStatus = RegulationStatus.Answered(
        when (granted) {
            true -> RegulationStatus.AnswerType.Granted
            false -> RegulationStatus.AnswerType.Denied
        },
        RegulationMetadata(
            consentText = consentText,
            consentFlow = consentFlow,
            date = current.date()
        )
    )

    // A first answer always counts as a change; a repeated answer counts only if type, consent
    // text or flow differ, so a new date alone never updates. Example: Granted again with
    // identical text and flow returns this, keeping the old date.
    val shouldChange = when (regulation.regulationStatus) {
        is RegulationStatus.NeverAnswered ->
            true
        is RegulationStatus.Answered ->
            representsDifferentConsentValue(
                previous = regulation.regulationStatus,
                updated = newRegulationStatus
            )
    }

    // On a change, the sync flag is reset to false so the new answer shows as pending.
    return when (shouldChange) {
        false ->
            this
        true ->
            copy(
                regulation = RegulationConsent(newRegulationStatus),
                serverSynchronizationStatus = serverSynchronizationStatus.copy(regulationConsentIsSynced = false)
            )
    }
}

/**
 * Closed coverage makes regulation irrelevant. Under Open, Applicable always defers to
 * isAnsweredAndAccepted, while NotApplicable allows collection until an answer exists, after which
 * the recorded answer decides.
 */
fun Consent.isCollectionAllowedByRegulation(): Answer =
    when (coverage) {
        is Coverage.Closed -> Answer.Irrelevant
        is Coverage.Open ->
            when (coverage.applicability) {
                Applicability.Applicable -> regulation.isAnsweredAndAccepted
                Applicability.NotApplicable ->
                    when (regulation.regulationStatus) {
                        is RegulationStatus.NeverAnswered -> Answer.Yes
                        is RegulationStatus.Answered -> regulation.isAnsweredAndAccepted
                    }
            }
    }

private fun representsDifferentConsentValue(previous: RegulationStatus.Answered, updated: RegulationStatus.Answered) =
    previous.answerType != updated.answerType
            || previous.metadata.consentText != updated.metadata.consentText
            || previous.metadata.consentFlow != updated.metadata.consentFlow

/**
 * Only an answered status can be pending; NeverAnswered yields false whatever the flag holds.
 */
fun Consent.shouldSendRegulationConsent(): Boolean =
    when (this.regulation.regulationStatus) {
        is RegulationStatus.NeverAnswered -> false
        is RegulationStatus.Answered -> !this.serverSynchronizationStatus.regulationConsentIsSynced
    }

/**
 * With NeverAnswered the flag is left untouched, so marking it synced before any answer is a
 * no-op.
 */
fun Consent.changeRegulationSentStatusIfPossibleTo(synced: Boolean): Consent {
    return when (this.regulation.regulationStatus) {
        is RegulationStatus.NeverAnswered -> this
        is RegulationStatus.Answered ->
            copy(
                serverSynchronizationStatus = this.serverSynchronizationStatus.copy(
                    regulationConsentIsSynced = synced
                )
            )
    }
}

// GAID

fun Consent.updatingGAIDIfNeeded(newGaid: GAID.Available): Consent =
    when (this.gaid) {
        is GAID.Unavailable -> this.updatingWhenSavedGAIDIsUnavailable(newGaid)
        is GAID.Available -> this.updatingWhenSavedGAIDIsAvailable(this.gaid, newGaid)
    }

/**
 * Moving from no stored GAID to one rebuilds the sync status through resetValueButSyncGAID with
 * CurrentShouldBeSend.
 */
private fun Consent.updatingWhenSavedGAIDIsUnavailable(
    gaid: GAID.Available
): Consent =
    copy(
        gaid = gaid,
        serverSynchronizationStatus = serverSynchronizationStatus.resetValueButSyncGAID(
            SyncGAID.CurrentShouldBeSend
        )
    )

/**
 * Same ID: only a status change needs resending, and the other sync fields are kept. Different ID:
 * the old ID is carried in PreviousAndCurrentShouldBeSend, and the sync status is rebuilt through
 * resetValueButSyncGAID.
 */
private fun Consent.updatingWhenSavedGAIDIsAvailable(
    previousGAID: GAID.Available,
    gaid: GAID.Available
): Consent =
    when (gaid.gaid) {
        previousGAID.gaid ->
            when (gaid.status) {
                // Identical ID and status returns this, so repeating a call with the same value
                // changes nothing.
                previousGAID.status -> this
                else ->
                    copy(
                        gaid = gaid,
                        serverSynchronizationStatus = serverSynchronizationStatus.copy(
                            syncGAID = SyncGAID.CurrentShouldBeSend
                        )
                    )
            }
        else ->
            copy(
                gaid = gaid,
                serverSynchronizationStatus = serverSynchronizationStatus.resetValueButSyncGAID(
                    SyncGAID.PreviousAndCurrentShouldBeSend(
                        previousGaid = previousGAID.gaid
                    )
                )
            )
    }

/**
 * Location status is stored inside the synchronization status, so only that nested copy changes.
 */
fun Consent.updateLocationStatus(locationStatus: LocationStatus.Known): Consent =
    copy(
        serverSynchronizationStatus = serverSynchronizationStatus.copy(
            locationStatus = locationStatus
        )
    )

/**
 * Replaces any pending SyncGAID, including a previous ID held in PreviousAndCurrentShouldBeSend,
 * with Sent.
 */
fun Consent.updatingSyncedGAIDToSent(): Consent =
    copy(
        serverSynchronizationStatus = serverSynchronizationStatus.copy(
            syncGAID = SyncGAID.Sent
        )
    )
