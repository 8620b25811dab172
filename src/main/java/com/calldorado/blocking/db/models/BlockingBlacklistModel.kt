/*
 * Room entity for a blocked number stored as prefix and number, with an optional contact name.
 */
package com.calldorado.blocking.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocking_blacklist")
data class BlockingBlacklistModel(
    @ColumnInfo(name = "prefix")
    var blockPrefix: String?,
    @ColumnInfo(name = "number")
    var blockPhoneNumber: String?,
    @ColumnInfo(name = "name")
    var contactName: String? = null
) {
    /**
     * Left at 0 so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Joins the fields with semicolons, printing nulls as "null", e.g. "45;12345678;null".
     */
    override fun toString(): String {
        return try {
            "$blockPrefix;$blockPhoneNumber;$contactName"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
