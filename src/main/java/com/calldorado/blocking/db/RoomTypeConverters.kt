/*
 * Converts a Contact to Gson JSON text so it can be stored in one column, and parses it back. Each
 * direction catches any exception, prints it, and returns a fallback ("{}" or a placeholder
 * Contact) instead of throwing.
 */
package com.calldorado.blocking.db

import androidx.room.TypeConverter

import com.calldorado.blocking.db.models.Contact
import com.google.gson.Gson

internal class RoomTypeConverters {

    @TypeConverter
    fun convertContactToString(contact: Contact): String {
        return try {
            Gson().toJson(contact)
        } catch (e: Exception) {
            e.printStackTrace()
            "{}"
        }
    }

    @TypeConverter
    fun convertStringToContact(string: String): Contact {
        return try {
            Gson().fromJson(string, Contact::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Contact(0, "", "", "", "", false)
        }
    }
}
