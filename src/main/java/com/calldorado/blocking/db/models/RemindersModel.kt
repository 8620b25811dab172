/*
 * Room entity for a reminder's text and time.
 */
package com.calldorado.blocking.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
public data class RemindersModel(
    var time: Long = 0,
    var text: String = ""
){
    /**
     * Since id is declared in the body, it is left out of equals and copy, and Room generates it.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
