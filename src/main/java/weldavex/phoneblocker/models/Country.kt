/*
 * Holds a country's name, dial code and code; isLocalCountry is its only mutable field.
 */
package weldavex.phoneblocker.models

data class Country(val name: String,
                    val dial_code:String,
                    val code:String,
    var isLocalCountry:Boolean = false,
    )
