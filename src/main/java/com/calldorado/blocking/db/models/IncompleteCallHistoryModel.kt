/*
 * Room entity that records missed or unanswered calls from a number.
 */
package com.calldorado.blocking.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * time defaults to the creation moment, and callType holds the enum's string value.
 */
@Entity
public data class IncompleteCallHistoryModel(
    var number: String = "",
    var formattedNumber: String = "",
    var time: Long = System.currentTimeMillis(),
    var numberOfCalls: Int = 1,
    var name: String = "",
    var callType: String = IncompleteCallType.MISSED_CALL.value
){
    /**
     * Because id sits in the body, it is left out of equals, hashCode and copy, and Room generates
     * it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
