/*
 * Tracks the state of one call and its contact.
 */
package com.calldorado.blocking.db.models

/**
 * Defaults describe a call that has just started: ringing, searching, not completed, with duration
 * and callEnded at 0.
 */
data class LastCallModel(
    var callId: String = "0",
    var callStarted: Long = System.currentTimeMillis(),
    var duration: Long = 0,
    var isIncoming: Boolean = false,
    var isSearching: Boolean = true,
    var isCompletedCall: Boolean = false,
    var callEnded: Long = 0,
    var isRinging : Boolean = true,
    var contact: Contact = Contact()
)
