/*
 * Loads Firebase Remote Config and answers whether CMP is enabled. Both fetchRemoteConfigs and
 * isCMPEnabled go through fetchRemoteConfigsIfNeeded. fetchRemoteConfigs runs it on IO and then
 * calls back on Main, while isCMPEnabled suspends until it finishes before reading the cmp_enabled
 * key. The first caller starts the fetch, and every caller on the same instance awaits one shared
 * CompletableDeferred.
 */
package weldavex.phoneblocker.data.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import weldavex.phoneblocker.R
import weldavex.phoneblocker.domain.remoteconfig.RemoteConfigRepository

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteConfigRepositoryImpl: RemoteConfigRepository {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private var fetchRemoteConfigDeferred: CompletableDeferred<Boolean>? = null

    /**
     * The fetch is initiated only once per instance; further calls wait for the result of that fetch.
     */
    private suspend fun fetchRemoteConfigsIfNeeded(): Boolean {
        var startFetch = false
        // Checking and creating the deferred under the lock keeps two concurrent first callers
        // from both starting a fetch.
        synchronized(this) {
            if (fetchRemoteConfigDeferred == null) {
                fetchRemoteConfigDeferred = CompletableDeferred()
                startFetch = true
            }
        }
        if (startFetch) {
            val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(
                MINIMUM_FETCH_INTERVAL_SECONDS).build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener {
                    // Completes with true once fetchAndActivate finishes, whether that task
                    // succeeded or failed.
                    remoteConfig.fetchAndActivate().addOnCompleteListener {
                        fetchRemoteConfigDeferred?.complete(true)
                    }
                }
                .addOnFailureListener {
                    fetchRemoteConfigDeferred?.complete(false)
                }
        }
        return fetchRemoteConfigDeferred?.await() ?: false
    }

    override fun fetchRemoteConfigs(onCompleteCallback: (() -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
                fetchRemoteConfigsIfNeeded()
                // The callback runs on the main thread, so it may touch UI state.
                withContext(Dispatchers.Main) {
                    onCompleteCallback?.invoke()
                }
        }
    }

    override suspend fun isCMPEnabled(): Boolean {
        fetchRemoteConfigsIfNeeded()
        return try {
            // After the fetch, this reads the activated value, or the XML default if no fetched
            // value exists.
            remoteConfig.getBoolean(RemoteConfigKey.CMPenabled.value)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any error while reading is logged and reported as CMP disabled.
            false
        }
    }

    companion object {
        /**
         * Eight hours in seconds: 3600 × 8 = 28800.
         */
        const val MINIMUM_FETCH_INTERVAL_SECONDS = 3600L * 8
    }
}
