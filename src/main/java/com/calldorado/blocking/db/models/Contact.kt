/*
 * Holds one phone contact; its defaults let Contact() build an empty placeholder.
 */
package com.calldorado.blocking.db.models

data class Contact(
    var contactId: Int = 0,
    var name: String = "",
    var number: String = "",
    var formattedNumber: String = "",
    var uri: String = "",
    var isSpam : Boolean = false
)
