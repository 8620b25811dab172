/*
 * Sends each in-app update analytics event at most once per app version code. The public methods
 * map an update type to an event key: the flexible key when the type is FLEXIBLE, the immediate
 * key otherwise. They hand that key to log(), which reads the version code stored under it in
 * private SharedPreferences. It sends the event through DoraSDK only when the stored code differs,
 * then stores the current version code.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.calldorado.doralytics.sdk.DoraSDK

class InAppUpdateLogHelper(context: Context, private val versionCode: Long) {

    companion object {
        const val IMMEDIATE_UPDATE_DIALOG = "immediate_update_dialog"
        const val IMMEDIATE_UPDATE_NOTIFICATION = "immediate_update_notification"
        const val IMMEDIATE_UPDATE_FAILED = "immediate_update_failed"

        const val FLEXIBLE_UPDATE_DIALOG = "flexible_update_dialog"
        const val FLEXIBLE_UPDATE_DOWNLOADING = "flexible_update_downloading"
        const val FLEXIBLE_UPDATE_INSTALLING = "flexible_update_installing"
        const val FLEXIBLE_UPDATE_NOTIFICATION = "flexible_update_notification"
        const val FLEXIBLE_UPDATE_FAILED = "flexible_update_failed"
    }

    private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE)

    fun logUpdateDialogShown(updateType: InAppUpdateType) {
        if (updateType == InAppUpdateType.FLEXIBLE) {
            log(FLEXIBLE_UPDATE_DIALOG)
        } else {
            log(IMMEDIATE_UPDATE_DIALOG)
        }
    }

    /**
     * Download and install events exist only for flexible updates; any other type logs nothing.
     */
    fun logUpdateDownloading(updateType: InAppUpdateType) {
        if (updateType == InAppUpdateType.FLEXIBLE) {
            log(FLEXIBLE_UPDATE_DOWNLOADING)
        }
    }

    fun logUpdateInstalling(updateType: InAppUpdateType) {
        if (updateType == InAppUpdateType.FLEXIBLE) {
            log(FLEXIBLE_UPDATE_INSTALLING)
        }
    }

    fun logUpdateFailed(updateType: InAppUpdateType) {
        if (updateType == InAppUpdateType.FLEXIBLE) {
            log(FLEXIBLE_UPDATE_FAILED)
        } else {
            log(IMMEDIATE_UPDATE_FAILED)
        }
    }

    fun logNotificationShown(updateType: InAppUpdateType) {
        if (updateType == InAppUpdateType.FLEXIBLE) {
            log(FLEXIBLE_UPDATE_NOTIFICATION)
        } else {
            log(IMMEDIATE_UPDATE_NOTIFICATION)
        }
    }

    private fun log(key: String) {
        val storedVersionCode = sharedPreferences.getLong(key, 0)

        // Log only once for each version
        if (storedVersionCode == versionCode) {
            return
        }

        // Send event to Doralytics
        Log.d("InAppUpdateLogHelper", "Log point: $key was send")
        DoraSDK.sendEvent(key, "IN_APP_UPDATE_LIB")

        // Store the version code locally
        sharedPreferences.edit().putLong(key, versionCode).apply()
    }
}
