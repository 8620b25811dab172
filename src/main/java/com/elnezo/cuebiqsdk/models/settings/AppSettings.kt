/*
 * Immutable pair of an app key and an integer migration version.
 */
package com.elnezo.cuebiqsdk.models.settings

data class AppSettings(
    val appKey : String,
    val migrationVersion: Int
)
