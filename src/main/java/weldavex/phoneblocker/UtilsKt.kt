/*
 * Decides from a Firebase Remote Config flag and the current process name whether main-process
 * work should run, and hashes the device's ANDROID_ID into a hex MD5 string.
 */
package weldavex.phoneblocker

import android.content.Context
import android.provider.Settings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object UtilsKt {

    private const val FIREBASE_PROCESS_SWITCH = "only_use_main_process"

    private const val PROCESS_RALTATIA = "raltatia_sdk"
    private const val PROCESS_OUTLOGIC = "calldorado_lookup"

    /**
     * Any process whose name contains neither raltatia_sdk nor calldorado_lookup gets true. So
     * does a process whose name could not be read, shown by the "null" sentinel from
     * getProcessName. Only the two named processes defer to the remote flag.
     */
    fun shouldRunMainProcess(): Boolean {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val value = firebaseRemoteConfig.getBoolean(FIREBASE_PROCESS_SWITCH)
        val processName = getProcessName()
        if (processName != "null") {
            if (processName.contains(PROCESS_RALTATIA) || processName.contains(PROCESS_OUTLOGIC)) {
                return value
            }
        }
        return true
    }

    fun Context.getMD5(): String? {
        try {
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            val digest = MessageDigest.getInstance("MD5")
            digest.update(androidId.toByteArray())
            val messageDigest = digest.digest()
            // Create Hex String
            val hexString = StringBuffer()
            for (i in messageDigest.indices) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, which becomes "ff".
                // The padding loop turns 0x0A into "0a", so the 16-byte digest always yields 32
                // characters.
                var h = Integer.toHexString(0xFF and messageDigest[i].toInt())
                while (h.length < 2) {
                    h = "0$h"
                }
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

}
