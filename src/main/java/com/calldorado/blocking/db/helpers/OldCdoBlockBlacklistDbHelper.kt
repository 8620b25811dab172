package com.calldorado.blocking.db.helpers

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.calldorado.blocking.utils.DATABASE_VERSION_CODE
import com.calldorado.blocking.utils.OLD_BLACKLIST_DB_NAME

/**
 * Opens the blacklist database of the older SDK (tbl_block in cdoblockdb), which Migration reads
 * into Room and then deletes. block_type 3 marks a prefix or "number starting with" row.
 */
internal class OldCdoBlockBlacklistDbHelper(context: Context) :
    SQLiteOpenHelper(context, OLD_BLACKLIST_DB_NAME, null, DATABASE_VERSION_CODE) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS tbl_block (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "block_prefix TEXT, block_phoneno TEXT, contact_name TEXT, block_type INTEGER)"
        )
    }

    /**
     * An older file is read as it stands; its rows are only moved, never rebuilt here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
