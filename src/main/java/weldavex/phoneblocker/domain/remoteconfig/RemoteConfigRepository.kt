/*
 * Contract for remote configuration: a callback-based fetch and a suspending CMP-enabled check.
 */
package weldavex.phoneblocker.domain.remoteconfig

interface RemoteConfigRepository {

    fun fetchRemoteConfigs(onCompleteCallback: (() -> Unit)?)

    suspend fun isCMPEnabled(): Boolean
}
