/*
 * Waits two seconds, records the current time as the last time the fine-location upgrade nudge was
 * shown, then shows that nudge.
 */
package weldavex.phoneblocker.views

import weldavex.phoneblocker.utils.SharedPreference
import weldavex.phoneblocker.utils.nudgeUpgradeToFineLocation
import java.util.Calendar
import kotlinx.coroutines.delay

internal suspend fun nudgeFineLocationPermission(sharedPrefrenece: SharedPreference, activity: DoNotDisturbActivity) {
    delay(2000L)
    sharedPrefrenece.setUpgradeToFineLocationLastShown(Calendar.getInstance().timeInMillis)
    activity.nudgeUpgradeToFineLocation(activity.supportFragmentManager)
}
