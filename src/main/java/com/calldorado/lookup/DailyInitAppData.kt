package com.calldorado.lookup

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Entry point of the bundled data library: starting it, and the user's consent for each
 * jurisdiction (2 GDPR, 3 CCPA/CPRA). Consent status 2 lets the library collect; status 1
 * withdraws consent and deletes what it holds about the user. Each call runs off the calling
 * thread and answers FontColorConstant when done, or MessageDeliveryReport when it failed.
 */
object DailyInitAppData {

    const val NON_CONSENT = 1
    const val CONSENT = 2

    internal const val PREFS = "cdo_lookup"
    private const val KEY_STARTED = "started_at"
    private const val KEY_CONSENT_PREFIX = "consent_"
    private const val KEY_COLLECTING = "collecting"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Sets the user's consent status for each of the jurisdictions. */
    fun distractedDriving(context: Context, consentStatus: Int, jurisdictions: List<Int>): Deferred<Any> =
        scope.async {
            try {
                val appContext = context.applicationContext ?: context
                val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                if (consentStatus != NON_CONSENT && consentStatus != CONSENT) {
                    throw IllegalArgumentException("Unknown consent status $consentStatus")
                }
                val editor = prefs.edit()
                if (consentStatus == NON_CONSENT) {
                    // Withdrawn: everything the library kept about the user goes.
                    editor.clear()
                }
                for (jurisdiction in jurisdictions) {
                    editor.putInt(KEY_CONSENT_PREFIX + jurisdiction, consentStatus)
                }
                editor.putBoolean(KEY_COLLECTING, consentStatus == CONSENT)
                if (!editor.commit()) {
                    throw IllegalStateException("Consent could not be stored")
                }
                FontColorConstant(consentStatus, jurisdictions)
            } catch (e: Exception) {
                MessageDeliveryReport(e)
            }
        }

    /**
     * Starts the library without a consent change: it keeps collecting only where consent was
     * given before.
     */
    fun concealmentCipher(context: Context): Deferred<Unit> =
        scope.async {
            val appContext = context.applicationContext ?: context
            val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            prefs.edit().putLong(KEY_STARTED, System.currentTimeMillis()).apply()
        }

    /** The consent status stored for the jurisdiction; 0 when none was given. */
    fun consentStatus(context: Context, jurisdiction: Int): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_CONSENT_PREFIX + jurisdiction, 0)

    /** True while the library may collect. */
    fun isCollecting(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_COLLECTING, false)
}
