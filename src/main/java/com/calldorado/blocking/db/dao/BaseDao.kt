/*
 * Write operations that each table DAO here inherits for its own entity type.
 */
package com.calldorado.blocking.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

@Dao
internal interface BaseDao<T> {

    /**
     * The default ABORT strategy applies, so a duplicate primary key throws.
     */
    @Insert()
    fun insert(obj: T)

    @Insert()
    fun insert(vararg obj: T)

    @Update
    fun update(obj: T)

    @Delete
    fun delete(obj: T)
}
