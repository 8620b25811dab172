/*
 * Room entity for a whitelisted number split into prefix and number, scoped to a profile, with an
 * optional name; WhiteListDBHelper checks prefix, number and profile together before inserting.
 */
package com.calldorado.blocking.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocking_whitelist")
data class BlockingWhitelistModel(
    @ColumnInfo(name = "prefix")
    var blockPrefix: String?,
    @ColumnInfo(name = "number")
    var blockPhoneNumber: String?,
    @ColumnInfo(name = "profile")
    var blockProfile: Int?,
    @ColumnInfo(name = "name")
    var contactName: String? = null
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
