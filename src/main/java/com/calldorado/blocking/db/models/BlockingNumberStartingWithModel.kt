/*
 * Room entity holding one leading digit sequence as a nullable string, keyed by an id that Room
 * generates on insert.
 */
package com.calldorado.blocking.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocking_number_starting_with")
data class BlockingNumberStartingWithModel(
    @ColumnInfo(name = "number_starting_with")
    var blockNumberStartingWith: String?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
