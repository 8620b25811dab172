/*
 * Collects permission names, a request code, platform version flags and a shared map of permission
 * results in one singleton.
 */
package weldavex.phoneblocker.utils

import android.Manifest
import android.os.Build

import java.util.concurrent.ConcurrentHashMap

object Permissions {
    const val REQUEST_CODE = 28
    val PERMISSIONS_PHONE =
        arrayListOf(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
        )

    const val READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE
    const val CALL_PHONE = Manifest.permission.CALL_PHONE
    const val READ_CONTACTS = Manifest.permission.READ_CONTACTS
    const val WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS
    const val READ_CALL_LOG = Manifest.permission.READ_CALL_LOG

    /**
     * These are computed once, when the object is first loaded; API levels 23, 29, 30 and 31 are
     * Android M, Q, R and S.
     */
    val isAndroidMAndGreater = Build.VERSION.SDK_INT >= 23
    val isAndroidQAndGreater = Build.VERSION.SDK_INT >= 29
    val isAndroidRAndGreater = Build.VERSION.SDK_INT >= 30
    val isAndroidSAndGreater = Build.VERSION.SDK_INT >= 31

    /**
     * A var holding a ConcurrentHashMap behind the read-only Map type, so through this type it
     * changes only by assigning a new map.
     */
    var permissionsResults: Map<String, Boolean?> = ConcurrentHashMap()
}
