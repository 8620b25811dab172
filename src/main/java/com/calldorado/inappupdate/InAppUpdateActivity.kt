/*
 * Base activity that drives in-app updates through the shared InAppUpdateManager and shows their
 * progress in snackbars. Each onStart arms a one-shot flag; the next checkForUpdate call registers
 * onUpdateStateChanged and asks the manager for the update state, and onStop unregisters it. An
 * available update is started at once, while download progress and a finished download appear in
 * snackbars inside a container view that must be set beforehand. Results of the update flow come
 * back through onActivityResult.
 */
package com.calldorado.inappupdate

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED

open class InAppUpdateActivity : AppCompatActivity(), InAppUpdateListener, DefaultLifecycleObserver {

    /**
     * Parent for both snackbars; while it is null no snackbar is shown.
     */
    private var snackBarContainerView: ViewGroup? = null
    private var snackBarAnchorView: ViewGroup? = null
    /**
     * Set in onStart and cleared by the first checkForUpdate after it, so each start triggers at
     * most one check.
     */
    private var shouldCheckForUpdate: Boolean = false
    private var installUpdateSnackbar: Snackbar? = null
    private var downloadProgressSnackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        // Observing its own lifecycle is what makes the onStart and onStop callbacks below run;
        // the observer is removed in onDestroy.
        lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super<AppCompatActivity>.onDestroy()
        lifecycle.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        shouldCheckForUpdate = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        // A new bound reference is created here, and removal relies on Kotlin treating references
        // to the same method on the same receiver as equal.
        InAppUpdateManager.getInstance().removeUpdateStateListener(this::onUpdateStateChanged)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request codes from InAppUpdateType tell the immediate and flexible flows apart; other
        // result codes, including success, are not handled here.
        if (requestCode == InAppUpdateType.IMMEDIATE.requestCode) {
            when (resultCode) {
                RESULT_CANCELED -> {
                    // If user denied immediate update, close the app
                    Log.d("InAppUpdateActivity", "In-App update canceled. Closing app.")
                    finish()
                }
                RESULT_IN_APP_UPDATE_FAILED -> {
                    InAppUpdateManager.getInstance().handleUpdateFailed(InAppUpdateType.IMMEDIATE)
                }
            }
        } else if (requestCode == InAppUpdateType.FLEXIBLE.requestCode) {
            when (resultCode) {
                // Cancelling a flexible update only informs the manager; unlike the immediate case
                // the activity stays open.
                RESULT_CANCELED -> InAppUpdateManager.getInstance().handleFlexibleDenied()
                RESULT_IN_APP_UPDATE_FAILED -> {
                    InAppUpdateManager.getInstance().handleUpdateFailed(InAppUpdateType.FLEXIBLE)
                }
            }
        }
    }

    override fun checkForUpdate() {
        // Only check for update once after each onStart()
        if (shouldCheckForUpdate) {
            shouldCheckForUpdate = false
            Log.d("InAppUpdateActivity", "Checking for update")
            InAppUpdateManager.getInstance().addUpdateStateListener(this::onUpdateStateChanged)
            InAppUpdateManager.getInstance().checkUpdateState()
        }
    }

    override fun setSnackBarContainerView(viewGroup: ViewGroup) {
        snackBarContainerView = viewGroup
    }

    override fun setSnackBarAnchorView(viewGroup: ViewGroup) {
        snackBarAnchorView = viewGroup
    }

    private fun onUpdateStateChanged(updateState: InAppUpdateState) {
        // Available starts the update flow of the given type from this activity; Downloading and
        // Downloaded only update the snackbars.
        when (updateState) {
            is InAppUpdateState.Available -> InAppUpdateManager.getInstance()
                .startUpdate(this, updateState.type)
            is InAppUpdateState.Downloaded -> showInstallUpdateSnackbar()
            is InAppUpdateState.Downloading -> showDownloadProgressSnackbar(updateState.progress)
            is InAppUpdateState.NotAvailable -> {
                //Nothing to do here
            }
        }
    }

    /**
     * Shows a snack bar that informs the user of the download's progress.
     */
    private fun showDownloadProgressSnackbar(downloadPercent: Int) {
        // Repeated progress states reuse one snackbar by replacing its text, so 10 then 45 leave a
        // single snackbar ending in "45%".
        val containerView = snackBarContainerView ?: return
        val text = "${getString(R.string.downloading)} $downloadPercent%"

        val existingSnackBar = downloadProgressSnackbar
        if (existingSnackBar != null) {
            existingSnackBar.setText(text)
        } else {
            val snackbar = Snackbar.make(
                message = text,
                containerView = containerView,
                anchorView = snackBarAnchorView,
                // indefinite duration
                duration = -2
            )

            snackbar.setAction1(R.string.hide) {
                destroyDownloadProgressSnackbar()
            }

            snackbar.show()

            downloadProgressSnackbar = snackbar
        }
    }

    /**
     * Shows a snack bar that informs the user an update is ready to be installed.
     */
    private fun showInstallUpdateSnackbar() {
        val containerView = snackBarContainerView ?: return

        // The progress snackbar is dismissed first so both are not shown together.
        destroyDownloadProgressSnackbar()

        val snackbar = Snackbar.make(
            message = getString(R.string.update_available),
            containerView = containerView,
            anchorView = snackBarAnchorView,
            // indefinite duration
            duration = -2
        )

        snackbar.setAction1(R.string.hide) {
            destroyInstallUpdateSnackbar()
        }

        // Install dismisses this snackbar, then asks the manager to complete the already
        // downloaded update.
        snackbar.setAction2(R.string.install) {
            destroyInstallUpdateSnackbar()
            InAppUpdateManager.getInstance().completeUpdate()
        }

        snackbar.show()

        installUpdateSnackbar = snackbar
    }

    /**
     * Destroys the download progress snackbar.
     */
    private fun destroyDownloadProgressSnackbar() {
        val snackbar = downloadProgressSnackbar

        // The field is cleared only when the snackbar is currently shown; one that is not shown
        // stays referenced.
        if (snackbar?.isShown == true) {
            snackbar.dismiss()
            downloadProgressSnackbar = null
        }
    }

    /**
     * Destroys the install-update snackbar.
     */
    private fun destroyInstallUpdateSnackbar() {
        val snackbar = installUpdateSnackbar

        if (snackbar?.isShown == true) {
            snackbar.dismiss()
            installUpdateSnackbar = null
        }
    }
}
