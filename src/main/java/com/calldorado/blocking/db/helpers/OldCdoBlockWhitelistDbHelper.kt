package com.calldorado.blocking.db.helpers

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.calldorado.blocking.utils.DATABASE_VERSION_CODE
import com.calldorado.blocking.utils.OLD_WHITELIST_DB_NAME

/**
 * Opens the whitelist database of the older SDK (tbl_block_whitelist in cdoblockwhitedb), which
 * Migration reads into Room and then deletes. Rows with is_whitelist 0 were blacklist entries.
 */
internal class OldCdoBlockWhitelistDbHelper(context: Context) :
    SQLiteOpenHelper(context, OLD_WHITELIST_DB_NAME, null, DATABASE_VERSION_CODE) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS tbl_block_whitelist (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "block_prefix TEXT, block_phoneno TEXT, contact_name TEXT, block_profile INTEGER, " +
                    "is_whitelist INTEGER)"
        )
    }

    /**
     * An older file is read as it stands; its rows are only moved, never rebuilt here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
