package com.calldorado.inappupdate

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.util.Log
import androidx.work.WorkManager
import com.calldorado.inappupdate.notification.NotificationManager
import com.calldorado.inappupdate.notification.WorkerScheduler
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.concurrent.CopyOnWriteArrayList

class InAppUpdateManager(context: Context) {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    private val preferences = InAppUpdatePreferences(context)
    private var appUpdateInfo: AppUpdateInfo? = null
    /**
     * Copy-on-write lets a listener add or remove listeners while the list is being notified.
     */
    private val listeners = CopyOnWriteArrayList<(InAppUpdateState) -> Unit>()
    private val currentVersion = context.versionCode
    private val logHelper = InAppUpdateLogHelper(context, currentVersion)
    /**
     * Set when a flow starts. While it is null, download and install events are not logged.
     */
    private var updateType: InAppUpdateType? = null

    // Listener for Google Play Update State Changes
    private val installStateListener = InstallStateUpdatedListener { state: InstallState ->
        onInstallStateChanged(state, listeners)
    }

    /**
     * Kept after all listeners are removed, so a listener added later gets the last status
     * replayed.
     */
    private var lastInstallState: InstallState? = null

    companion object {
        @Volatile private var instance: InAppUpdateManager? = null

        /**
         * Initializes the In-App Update Manager instance.
         */
        fun initialize(context: Context) {
            if (instance != null) {
                // Manager is already initialized
                return
            }
            // Notifications and the worker are set up before the instance exists. getInstance
            // throws until this finishes.
            NotificationManager.initialize(context)
            val workManager = WorkManager.getInstance(context)
            WorkerScheduler.initialize(context, workManager)
            val workerScheduler = WorkerScheduler.getInstance()
            // Schedule the in-app update notification worker
            workerScheduler.scheduleInAppUpdateNotification()

            synchronized(this) {
                instance = InAppUpdateManager(context)
            }
        }

        fun getInstance(): InAppUpdateManager =
                synchronized(this) {
                    instance ?: throw Exception("InAppUpdateManager not initialized yet")
                }
    }

    /**
     * This method checks for the App's Update state by querying the Google Play Store for a new
     * App version and checking if the InAppUpdateConfig remote configuration contains any In-App
     * Update information.
     */
    fun checkUpdateState() {
        // Get remote config of In-App Update
        val config = InAppUpdateConfig.getRemoteConfigForUpdate(currentVersion) ?: return
        val useImmediate = config.shouldUseImmediateUpdate
        val useFlexible = config.shouldUseFlexibleUpdate

        // Log the In-App Update configs for debugging
        Log.d("InAppUpdateManager", "Remote config: use immediate update = $useImmediate")
        Log.d("InAppUpdateManager", "Remote config: use flexible update = $useFlexible")

        if (useFlexible) {
            val lastDisplayed = preferences.lastDisplayed
            val currentTimestamp = preferences.currentTimestamp
            // If the clock reads earlier than the stored time, lastDisplayed counts as 0 and the
            // wait is treated as over. Example: 24 h window, shown at 1,000,000, now 50,000,000
            // gives elapsed 49,000,000, so 37,400,000 ms remain.
            val timeElapsed = currentTimestamp - if (currentTimestamp < lastDisplayed) 0L else lastDisplayed

            val different = config.flexibleDurationMs - timeElapsed

            // Validation allows both types only at the version where immediate ends and flexible
            // starts. At that version this wait also holds back the immediate check.
            if (timeElapsed < config.flexibleDurationMs) {
                // We need to wait
                Log.d("InAppUpdateManager", "Milliseconds since last in-app update displayed: $timeElapsed")
                Log.d("InAppUpdateManager", "Milliseconds until next in-app update check: $different")
                return
            }
        }

        // If neither an immediate nor a flexible update should be performed
        if (!useImmediate && !useFlexible) {
            // NotAvailable is sent only here. Returning during the wait notifies nobody.
            listeners.forEach { it(InAppUpdateState.NotAvailable) }
            return
        }

        // Try to obtain (new) update information
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            when {
                // Download states are checked before availability, so an update already in
                // progress is reported rather than offered again.
                info.installStatus() == InstallStatus.DOWNLOADED -> {
                    // The update was already downloaded
                    Log.d("InAppUpdateManager", "In-App Update downloaded")
                    listeners.forEach { it(InAppUpdateState.Downloaded) }
                }
                info.installStatus() == InstallStatus.DOWNLOADING -> {
                    // Already downloading, show progress to the user
                    Log.d("InAppUpdateManager", "In-App Update downloading")
                    val progress = getDownloadProgress(info)
                    listeners.forEach { it(InAppUpdateState.Downloading(progress)) }
                }
                // Only an available update is stored, and startUpdate does nothing without it.
                info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE -> {
                    // Immediate update has priority over flexible
                    if (useImmediate) {
                        Log.d("InAppUpdateManager", "In-App Update (Immediate) available")
                        // Store the last update info
                        appUpdateInfo = info
                        listeners.forEach { it(InAppUpdateState.Available(InAppUpdateType.IMMEDIATE)) }
                    } else if (useFlexible) {
                        Log.d("InAppUpdateManager", "In-App Update (Flexible) available")
                        // Store the last update info
                        appUpdateInfo = info
                        listeners.forEach { it(InAppUpdateState.Available(InAppUpdateType.FLEXIBLE)) }
                    }
                }
            }
        }
    }

    fun startUpdate(activity: Activity, type: InAppUpdateType) {
        // No stored info means no available result has arrived since the last flow started, so
        // this returns silently.
        val info = appUpdateInfo ?: return

        try {
            Log.d("InAppUpdateManager", "Showing In-App Update request dialog")
            // Remembered so later install-state events are logged against this type.
            updateType = type
            appUpdateManager.startUpdateFlowForResult(info, type.value, activity, type.requestCode)
            logHelper.logUpdateDialogShown(type)
            // Set the appUpdateInfo to null, every time the dialog shows
            // in that way the dialog won't show "constantly"
            this.appUpdateInfo = null
        } catch (e: IntentSender.SendIntentException) {
            Log.d("InAppUpdateManager", "Starting in-app update failed with error: ${e.message}")
            logHelper.logUpdateFailed(type)
        }
    }

    /**
     * This method gets executed after flexible updates and completes
     * the downloaded update
     */
    fun completeUpdate() {
        appUpdateManager.completeUpdate()
    }

    /**
     * Listeners come in as a parameter so that one new listener can be replayed the last state on
     * its own.
     */
    private fun onInstallStateChanged(state: InstallState, listeners: List<((InAppUpdateState) -> Unit)>) {
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
            // Log only when the download has just started
            val previousState = lastInstallState
            // lastInstallState is updated for every status, so this logs once per entry into
            // DOWNLOADING, not on every progress tick.
            if (previousState == null || previousState.installStatus() != InstallStatus.DOWNLOADING) {
                Log.d("InAppUpdateManager", "In-App Update started downloading")
                // Log update downloading progress
                updateType?.let { logHelper.logUpdateDownloading(it) }
            }
            val progress = getDownloadProgress(state)
            Log.d("InAppUpdateManager", "In-App Update download progress: $progress")
            listeners.forEach { listener: (InAppUpdateState) -> Unit -> listener(InAppUpdateState.Downloading(progress)) }
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("InAppUpdateManager", "In-App Update download complete")
            // Notify the user
            listeners.forEach { it(InAppUpdateState.Downloaded) }
        } else if (state.installStatus() == InstallStatus.INSTALLING) {
            Log.d("InAppUpdateManager", "In-App Update started installing")
            // Log update installing
            updateType?.let { logHelper.logUpdateInstalling(it) }
        }

        // Statuses other than these three only update this field.
        lastInstallState = state
    }

    /**
     * Log when a Google Play update call failed
     */
    fun handleUpdateFailed(updateType: InAppUpdateType) {
        logHelper.logUpdateFailed(updateType)
    }

    /**
     * When a user denies a flexible update, the last displayed timestamp is
     * updated to start the flexibleDurationMs from the point of dismissing the dialog
     */
    fun handleFlexibleDenied() {
        preferences.lastDisplayed = preferences.currentTimestamp
        val notificationsManager = NotificationManager.getInstance()
        notificationsManager.dismissUpdateNotification()
    }

    fun handleNotificationShown(updateType: InAppUpdateType) {
        logHelper.logNotificationShown(updateType)
    }

    fun addUpdateStateListener(listener: ((InAppUpdateState) -> Unit)) {
        // Re-adding the same function instance does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener)

            val lastState = lastInstallState
            if (lastState != null) {
                // Replay may repeat logging calls. The log helper's once-per-version rule keeps
                // the events themselves from repeating.
                onInstallStateChanged(lastState, listOf(listener))
            }
            // A size of 1 after adding means this is the first listener, so Play is registered
            // only once.
            if (listeners.size == 1) {
                Log.d("InAppUpdateManager", "registered In-App Update state change listener")
                appUpdateManager.registerListener(installStateListener)
            }
        }
    }

    fun removeUpdateStateListener(listener: ((InAppUpdateState) -> Unit)) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
            // Play is unregistered only when the last listener leaves. lastInstallState is kept.
            if (listeners.isEmpty()) {
                Log.d("InAppUpdateManager", "unregistered In-App Update state change listener")
                appUpdateManager.unregisterListener(installStateListener)
            }
        }
    }

    private fun getDownloadProgress(info: AppUpdateInfo): Int {
        // 3,500,000 of 10,000,000 bytes gives 35. A zero total yields NaN, which becomes 0, or
        // Infinity, which the cap turns into 100.
        val progress = ((info.bytesDownloaded() / info.totalBytesToDownload().toDouble()) * 100).toInt()
        return if (progress > 100) 100 else progress
    }

    private fun getDownloadProgress(state: InstallState): Int {
        val progress = ((state.bytesDownloaded() / state.totalBytesToDownload().toDouble()) * 100).toInt()
        return if (progress > 100) 100 else progress
    }
}
