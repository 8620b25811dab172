/*
 * Extension functions that decide, by Android version and permission state, whether to request
 * location or notification permission directly or to first show a dialog leading to the app's
 * system settings page. Each branch checks shouldShowRequestPermissionRationale or the opt-in
 * library's never-ask-again state. It then either calls requestPermissions or shows a
 * LocationDialog whose confirm action opens the application details settings. Every request and
 * settings launch uses request code 120, so the activity receives all of these results under one
 * code.
 */
@file:JvmName("PermissionsKt")

package weldavex.phoneblocker.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.calldorado.optin.OptinApi

import weldavex.phoneblocker.R
import weldavex.phoneblocker.getHtmlText
import weldavex.phoneblocker.location_permission.LocationDialog

/**
 * Both variants compare the self-permission check with PERMISSION_GRANTED; for an Activity
 * receiver Kotlin picks this more specific one.
 */
fun Activity.hasPermission(permission: String): Boolean = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
fun Context.hasPermission(permission: String): Boolean = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Activity.requestUpgradeToFineLocation(fragmentManager: FragmentManager, onCancelClicked: () -> Unit) {
    when {
        // When a rationale would be shown, a dialog offers cancel or a trip to settings; otherwise
        // fine location is requested at once.
        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) -> {
            LocationDialog(getString(R.string.location_dialog_title),
                getHtmlText(R.string.locaiton_dialog_text_approximate_to_precise),
                getString(R.string.cancel), getString(R.string.go_to_settings),
                onCancelClicked,
                {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    )
                    // The package URI points the settings screen at this app's own details page.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(intent, 120)
                }
            ).show(fragmentManager, "LocationDialog")
        }
        else -> {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                120
            )
        }
    }
}

fun Activity.nudgeUpgradeToFineLocation(fragmentManager: FragmentManager) {
    // This is the default when no rationale is pending: it requests fine location directly, with
    // no cancel label and an OK confirm label.
    var l = {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            120
        )
    }
    var c: String? = null
    var o = getString(R.string.ok)
    // When a rationale would be shown, the confirm action changes to opening this app's settings,
    // and a cancel label is added.
    if(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
        l = {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            intent.data = Uri.fromParts("package", packageName, null)
            startActivityForResult(intent, 120)
        }
        c = getString(R.string.cancel)
        o = getString(R.string.go_to_settings)
    }

    // The trailing lambda calls l only when clicked, so it runs whichever action was assigned
    // above.
    LocationDialog(getString(R.string.location_dialog_title),
        getHtmlText(R.string.locaiton_dialog_text_approximate_to_precise),
        c, o
    ) { l() }.show(fragmentManager, "LocationDialog")
}

fun Activity.requestBackgroundLocationR(fragmentManager: FragmentManager, onCancelClicked: () -> Unit) {
    val hasForegroundPrecise =
        hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    val hasForegroundApproximate =
        hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    // Either precise or approximate foreground access counts here.
    val hasForeground = hasForegroundPrecise || hasForegroundApproximate

    val canDeniedForever = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    // The flag is false only when a background rationale would be shown and some foreground
    // location is held. For example, coarse granted with a rationale pending gives false, while no
    // foreground location gives true.
    Utils().backgroundLocationDialog(this, fragmentManager, onCancelClicked, canDeniedForever.not() || hasForeground.not(),
        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 120)
}

fun Activity.requestBackgroundLocationQ(fragmentManager: FragmentManager, onCancelClicked: () -> Unit) {
    // On this path fine and background location are requested together in one call.
    val permission = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )
    val denied = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION).not()
    // With no rationale pending, the dialog route is taken and true is passed as its flag;
    // otherwise both permissions are requested right away.
    if (denied) Utils().backgroundLocationDialog(this, fragmentManager, onCancelClicked, denied, permission, 120)
    else requestPermissions(permission, 120)
}

fun Activity.requestForegroundLocationM(fragmentManager: FragmentManager, onCancelClicked: () -> Unit) {
    when {
        // Here a missing rationale leads to the settings dialog and a pending one to a direct
        // request, the reverse of requestUpgradeToFineLocation.
        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION).not() -> {
            LocationDialog(
                getString(R.string.location_dialog_title2),
                getHtmlText(
                    R.string.location_dialog_text_adroid_9_below,
                    getString(R.string.location_dialog_featurename)
                ),
                getString(R.string.cancel), getString(R.string.go_to_settings),
                onCancelClicked,
                {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    )
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(intent, 120)
                }
            ).show(fragmentManager, "LocationDialog")
        }
        else -> {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                120
            )
        }
    }
}

fun Activity.requestNotification(fragmentManager: FragmentManager, onCancelClicked: () -> Unit) {
    val permission = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    // The opt-in library's never-ask-again state chooses the branch instead of the rationale
    // check, and LocationDialog is reused with notification texts.
    if (OptinApi.Permission.isNeverAskAgain(this, permission[0])) {
        LocationDialog(
            getString(R.string.dialog_notification_permission_title),
            getString(R.string.dialog_notification_permission_text),
            getString(R.string.cancel), getString(R.string.go_to_settings),
            onCancelClicked,
            {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                )
                intent.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(intent, 120)
            }
        ).show(fragmentManager, "LocationDialog")
    } else {
        requestPermissions(permission, 120)
        // Marks the permission as requested in the opt-in library, whose isNeverAskAgain check
        // this function reads on later calls.
        OptinApi.Permission.setPermissionRequested(this, permission[0])
    }
}
