/*
 * Fire-and-forget migration upload; standard lazily holds one shared implementation.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

interface AsyncMigrationClient {

    fun executeCall(body: String, appKey: String)

    companion object {
        val standard: AsyncMigrationClient by lazy { AsyncMigrationClientStandard() }
    }
}
