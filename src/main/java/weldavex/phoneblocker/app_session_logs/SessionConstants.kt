/*
 * Key names for the session preferences file and for the statistic events sent by SessionLogs.
 */
package weldavex.phoneblocker.app_session_logs

class SessionConstants {
    companion object {
        const val CURRENT_TIME = "current_time"
        const val SESSION_PREFERENCE_NAME = "app_dau"
        const val APP_SESSION = "app_session"
        const val APP_DAU = "app_dau"
        const val MIDNIGHT_TIME = "midnight_time"
    }
}
