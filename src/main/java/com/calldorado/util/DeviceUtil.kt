/*
 * Collects device facts (battery, telephony, network, storage, memory, display, configuration and
 * install source) and turns each into a short display string or number. init(context) must run
 * before the other members that read the stored context, snapshots or managers. It stores the
 * context, takes one-time snapshots of memory info and the sticky battery intent, and creates
 * system managers only when the matching permission is held, so battery and memory getters report
 * values from init time. Most getters map a raw platform constant to a label with a when
 * expression. Size figures pass through formatSize in kilobytes. Private reflection helpers build
 * a package-name string from a byte table for getTargetSdk.
 */
package com.calldorado.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import logging.Logger

import com.calldorado.permissions.PermissionChecker3

import java.util.Locale

/**
 * Singleton holder: all state lives in object-level fields shared by every caller, so a second
 * init call replaces the stored context and all snapshots for everyone.
 */
object DeviceUtil {
    /**
     * Source bytes read by decodeString; filled by initEncodedStrings from the init block, and
     * read with !! in getNameFromClass, so it must be non-null whenever that helper runs.
     */
    var encodedStrings: ByteArray? = null
    /**
     * Only its low three bits are used, as the selector passed to decodeString in
     * getNameFromClass.
     */
    var decodeKey = 0

    /**
     * Kotlin runs object initializers in declaration order, so this block must stay below
     * encodedStrings and decodeKey; placed above them, their own initializers would run afterwards
     * and reset them to null and 0.
     */
    init {
        decodeKey = 0xa1
        initEncodedStrings()
    }
    /**
     * Set only by init; any member that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Assigned only when READ_PHONE_STATE was granted at init time; every telephony getter below
     * reads it directly and throws UninitializedPropertyAccessException if the permission was
     * missing.
     */
    lateinit var telephonyManager: TelephonyManager
    /**
     * Assigned only when ACCESS_COARSE_LOCATION was granted at init time, so reading it otherwise
     * throws.
     */
    lateinit var locationManager: LocationManager
    lateinit var packageManager: PackageManager
    lateinit var configManager: Configuration

    /**
     * Nullable, unlike the lateinit managers, so getWifiState can report UNAVAILABLE instead of
     * throwing when ACCESS_WIFI_STATE was not granted.
     */
    private var wifiManager: WifiManager? = null
    private var bluetoothManager: BluetoothManager? = null

    /**
     * Snapshot filled once in init; totalRam, availableRam, thresholdRam and isRamMemoryLow report
     * these init-time figures, not current ones.
     */
    private lateinit var memoryManager: ActivityManager.MemoryInfo
    /**
     * Debug memory snapshot taken once in init; the totalSharedClean, totalPrivateClean and
     * totalSwappablePss getters format its kilobyte totals.
     */
    lateinit var debugMemory: Debug.MemoryInfo
    /**
     * Last sticky ACTION_BATTERY_CHANGED intent returned by init; the battery getters dereference
     * it with !!, so they throw if init never ran or the platform returned null.
     */
    @JvmField
    var batteryStatus: Intent? = null
    /**
     * Label used when a raw value matches none of the known constants, or a UI mode or screen
     * layout yields no text.
     */
    private val UNDEFINED = "undefined"
    /**
     * Label used mostly when the API level is too low or a manager was never created;
     * getPackageName also returns it for an unrecognised installer.
     */
    private val UNAVAILABLE = "unavailable"

    /**
     * Manufacturer names compared exactly, case-sensitively, by isDeviceExcepted.
     */
    private val DEVICE_MANUFACTURER_EXCEPTIONS_LIST = listOf("GENERAL_MOBILE")
    /**
     * Set copy of the list gives constant-time lookups; a duplicate in the list would simply
     * collapse to one entry.
     */
    private val DEVICE_MANUFACTURER_EXCEPTIONS_SET =
        HashSet(DEVICE_MANUFACTURER_EXCEPTIONS_LIST)

    /**
     * Must be called before any getter that reads the stored context, snapshots or managers. The
     * context is kept in a static field for the process lifetime, so an application context avoids
     * holding an activity.
     */
    @JvmStatic
    fun init(context: Context) {
        // Fills debugMemory for the calling process now; later reads see only this moment.
        debugMemory = Debug.MemoryInfo()
        Debug.getMemoryInfo(debugMemory)
        this.context = context
        memoryManager = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryManager)
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver registers nothing and just returns the current sticky battery intent, a
        // one-time snapshot.
        batteryStatus = this.context.registerReceiver(null, ifilter)
        configManager = this.context.resources.configuration
        packageManager = this.context.packageManager

        // Each manager is fetched only when its permission is held; the rest stay uninitialised
        // (lateinit) or null, which the getters treat differently.
        if (PermissionChecker3.hasPermission(this.context, Manifest.permission.READ_PHONE_STATE) )
        {
            telephonyManager =
                this.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }
        if (PermissionChecker3.hasPermission(
                this.context,
                Manifest.permission.ACCESS_WIFI_STATE
            )
        ) {

            wifiManager = this.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        if (PermissionChecker3.hasPermission(
                this.context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            locationManager =
                this.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        if (PermissionChecker3.hasPermission(
                this.context,
                Manifest.permission.BLUETOOTH
            )
        ) {
            bluetoothManager =
                this.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        }
    }

    /**
     * Returns an install-source label, not a package name. The system flag is checked first, then
     * a null installer, then exact matches against three known store installer package names;
     * anything else yields UNAVAILABLE.
     */
    @JvmStatic
    fun getPackageName(info: ApplicationInfo): String? {
        var target: String? = null
        var result: String?

        target = packageManager.getInstallerPackageName(info.packageName)
        // Order matters: a system app is labelled System even when an installer is recorded.
        // Example: a non-system app with no recorded installer becomes Side Load.
        result = if (0 !=
            info
                .flags and ApplicationInfo.FLAG_SYSTEM
        ) {
            "System"
        } else if (target == null) "Side Load" else if (target == "com.android.vending") "Google Play Store" else if (target == "com.amazon.venezia") "Amazon App Store" else if (target == "com.sec.android.app.samsungapps") "Samsung App Store" else UNAVAILABLE
        return result
    }

    /**
     * Looks up the app's own ApplicationInfo and returns its label; if the lookup throws
     * NameNotFoundException the stack trace is printed and Unknown is returned.
     */
    @JvmStatic
    fun getAppName(context: Context): String? {
        val pm = context.getPackageManager()
        var ai: ApplicationInfo?
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ai = null
        }
        val applicationName =
            (if (ai != null) pm.getApplicationLabel(ai) else "Unknown") as String?
        return applicationName
    }

    /**
     * Reports the raw EXTRA_LEVEL value followed by a percent sign; the -1 default means the extra
     * was missing and gives UNDEFINED.
     */
    @JvmStatic
    fun getBatteryLevel(): String? {
        val level = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        return if (level.toString() == "-1") UNDEFINED else "$level %"
    }

    @JvmStatic
    fun isBatteryPresent(): String? {
        // Defaults to true, so a snapshot without EXTRA_PRESENT reports YES.
        val present = batteryStatus!!.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)
        return if (present) "YES" else "NO"
    }

    @JvmStatic
    fun getBatteryTechnology(): String? {
        // Returns the technology string straight from the extras; throws if the snapshot has no
        // extras bundle.
        return batteryStatus!!.extras!!.getString(BatteryManager.EXTRA_TECHNOLOGY)
    }

    @JvmStatic
    fun getBatteryTemperature(): String? {
        // The extra is in tenths of a degree Celsius; integer division truncates, so 315 gives 31
        // C. Int.MIN_VALUE marks a missing extra and gives UNDEFINED.
        val rawTemp = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
        val temp = (rawTemp / 10).toString()
        return if (rawTemp == Int.MIN_VALUE) UNDEFINED else "$temp C"
    }

    @JvmStatic
    fun getBatteryVoltage(): String? {
        // The extra is in millivolts; the -1 default gives UNDEFINED, otherwise 4200 becomes 4200
        // mV.
        val rawVoltage = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        val voltage = rawVoltage.toString()
        return if (voltage == "-1") UNDEFINED else "$voltage mV"
    }

    @JvmStatic
    fun getBatteryHealthState(): String? {
        // Maps the EXTRA_HEALTH code to a label; the -1 default and any code not listed fall
        // through to UNDEFINED.
        val health =
            when (batteryStatus!!.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
                BatteryManager.BATTERY_HEALTH_COLD -> "COLD"
                BatteryManager.BATTERY_HEALTH_DEAD -> "DEAD"
                BatteryManager.BATTERY_HEALTH_GOOD -> "GOOD"
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> "OVERHEAT"
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "OVER VOLTAGE"
                BatteryManager.BATTERY_HEALTH_UNKNOWN -> "UNKNOWN"
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "FAILURE"
                else -> UNDEFINED
            }
        return health
    }

    @JvmStatic
    fun getBatteryPlugSource(): String? {
        // EXTRA_PLUGGED is 0 when running on battery; that, the -1 default and any unlisted
        // source, such as a dock, all give UNDEFINED.
        val type = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        val plugged: String
        plugged = when (type) {
            BatteryManager.BATTERY_PLUGGED_AC -> "AC CHARGER"
            BatteryManager.BATTERY_PLUGGED_USB -> "HSB PORT"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> "WIRELESS"
            else -> UNDEFINED
        }
        return plugged
    }

    @JvmStatic
    fun getBatteryStatus(): String? {
        // Charge status from the init-time snapshot, so it does not follow later plugging or
        // unplugging.
        val rawStatus = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val status: String
        status = when (rawStatus) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "CHARGING"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "DISCHARGING"
            BatteryManager.BATTERY_STATUS_FULL -> "FULL"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "NOT CHARGING"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "UNKNOWN"
            else -> UNDEFINED
        }
        return status
    }

    /**
     * This and the other telephony getters query the live manager on every call, unlike the
     * battery getters, and all require READ_PHONE_STATE to have been granted at init.
     */
    @JvmStatic
    fun getDataActivity(): String? {
        val dataActRaw =
            telephonyManager.dataActivity
        val dataAct = when (dataActRaw) {
            TelephonyManager.DATA_ACTIVITY_NONE -> "NONE"
            TelephonyManager.DATA_ACTIVITY_IN -> "IN"
            TelephonyManager.DATA_ACTIVITY_OUT -> "OUT"
            TelephonyManager.DATA_ACTIVITY_INOUT -> "IN OUT"
            TelephonyManager.DATA_ACTIVITY_DORMANT -> "DORMANT"
            else -> UNDEFINED
        }
        return dataAct
    }

    /**
     * SIM states not listed, such as card restricted or not ready, give UNDEFINED.
     */
    @JvmStatic
    fun getSimState(): String? {
        val simStateRaw =
            telephonyManager.simState
        val simState = when (simStateRaw) {
            TelephonyManager.SIM_STATE_ABSENT -> "ABSENT"
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> "LOCKED"
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> "PIN REQUIRED"
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> "PUK REQUIRED"
            TelephonyManager.SIM_STATE_READY -> "READY"
            TelephonyManager.SIM_STATE_UNKNOWN -> "UNKNOW"
            else -> UNDEFINED
        }
        return simState
    }

    /**
     * Mobile data connection state; values outside the four listed give UNDEFINED.
     */
    @JvmStatic
    fun getDataState(): String? {
        val dataSateRaw =
            telephonyManager.dataState
        val dataState = when (dataSateRaw) {
            TelephonyManager.DATA_CONNECTING -> "CONNECTING"
            TelephonyManager.DATA_CONNECTED -> "CONNECTED"
            TelephonyManager.DATA_DISCONNECTED -> "DESCONNECTED"
            TelephonyManager.DATA_SUSPENDED -> "SUSPENDED"
            else -> UNDEFINED
        }
        return dataState
    }

    /**
     * Radio type of the device; unlisted types give UNDEFINED.
     */
    @JvmStatic
    fun getPhoneType(): String? {
        val phoneType =
            telephonyManager.phoneType
        val type = when (phoneType) {
            TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
            TelephonyManager.PHONE_TYPE_GSM -> "GSM"
            TelephonyManager.PHONE_TYPE_NONE -> "NONE"
            TelephonyManager.PHONE_TYPE_SIP -> "SIP"
            else -> UNDEFINED
        }
        return type
    }

    /**
     * The context must be non-null: the safe call gives null, and casting null to the non-null
     * ConnectivityManager type throws.
     */
    @JvmStatic
    fun getNetworkClass(context: Context?): String? {
        val mConnectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        var type = "-"
        val info = mConnectivityManager.activeNetworkInfo
        // Returns early for any connected network, so the dash in type is returned only when there
        // is no active network or it is not connected.
        if (info != null && info.isConnected) {
            return if (info.type == ConnectivityManager.TYPE_WIFI) {
                "WIFI"
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped into generations; example: NETWORK_TYPE_HSPAP gives
                // 3G, and any subtype not listed gives a question mark.
                when (info.subtype) {
                    TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                    TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
                    // 19 is the hidden LTE carrier aggregation network type
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, 19 -> "4G"
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    TelephonyManager.NETWORK_TYPE_UNKNOWN -> "?"
                    else -> "?"
                }
            } else {
                "?"
            }
        }
        return type
    }

    /**
     * Current call state, read live on each call; unlisted values give UNDEFINED.
     */
    @JvmStatic
    fun getCallState(): String? {
        val callStateRaw =
            telephonyManager.callState
        val callState = when (callStateRaw) {
            TelephonyManager.CALL_STATE_IDLE -> "IDLE"
            TelephonyManager.CALL_STATE_OFFHOOK -> "OFFHOOK"
            TelephonyManager.CALL_STATE_RINGING -> "RINGING"
            else -> UNDEFINED
        }
        return callState
    }

    /**
     * YES when the manager reports roaming on the current network, otherwise NO.
     */
    @JvmStatic
    fun isNetworkRoaming(): String? {
        val roaming =
            telephonyManager.isNetworkRoaming
        return if (roaming) "YES" else "NO"
    }

    /**
     * The platform query is made only at API 22 and above; below that the result is UNAVAILABLE.
     * isSmsCapable follows the same pattern.
     */
    @JvmStatic
    fun isVoiceCapable(): String? {
        var capable = UNAVAILABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            capable =
                if (telephonyManager.isVoiceCapable) "YES" else "NO"
        }
        return capable
    }

    @JvmStatic
    fun isSmsCapable(): String? {
        var capable = UNAVAILABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            capable =
                if (telephonyManager.isSmsCapable) "YES" else "NO"
        }
        return capable
    }

    /**
     * Requires API 23; older devices get UNAVAILABLE without touching the manager.
     */
    @JvmStatic
    fun isWorldPhone(): String? {
        var world = UNAVAILABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            world =
                if (telephonyManager.isWorldPhone) "YES" else "NO"
        }
        return world
    }

    @JvmStatic
    fun isTtyModeSupported(): String? {
        var ttySupported = UNAVAILABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ttySupported =
                if (telephonyManager.isTtyModeSupported) "YES" else "NO"
        }
        return ttySupported
    }

    /**
     * At API 23 and above returns the phone count as text, for example 2 on a dual-SIM device;
     * otherwise UNAVAILABLE.
     */
    @JvmStatic
    fun getPhoneCount(): String? {
        var count = UNAVAILABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            count =
                telephonyManager.phoneCount.toString()
        }
        return count
    }

    /**
     * Fetches the AudioManager on each call from the stored context, so it reflects the current
     * ringer mode.
     */
    @JvmStatic
    fun getRingerMode(): String? {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerModeRaw = audioManager.ringerMode
        val ringerMode = when (ringerModeRaw) {
            AudioManager.RINGER_MODE_NORMAL -> "NORMAL"
            AudioManager.RINGER_MODE_SILENT -> "SILENT"
            AudioManager.RINGER_MODE_VIBRATE -> "VIBRATE"
            else -> UNDEFINED
        }
        return ringerMode
    }

    /**
     * UNAVAILABLE when the BLUETOOTH permission was missing at init; otherwise YES or NO from the
     * adapter's enabled flag.
     */
    @JvmStatic
    fun getBluetoothState(): String? {
        var state = UNAVAILABLE
        if (bluetoothManager != null) {
            state =
                if (bluetoothManager!!.adapter.isEnabled) "YES" else "NO"
        }
        return state
    }

    /**
     * Decodes two bit fields of a UI mode value and joins them. Example: 0x21 masks to night 0x20
     * (YES) and type 0x01 (NORMAL), giving NIGHT YES, TYPE NORMAL. A field value not listed adds
     * nothing, and an all-empty result becomes UNDEFINED.
     */
    @JvmStatic
    fun getUiMode(mode: Int): String? {
        var modeResult = ""
        when (mode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_UNDEFINED -> modeResult += "NIGHT UNDEFINED, "
            Configuration.UI_MODE_NIGHT_NO -> modeResult += "NIGHT NO, "
            Configuration.UI_MODE_NIGHT_YES -> modeResult += "NIGHT YES, "
        }
        when (mode and Configuration.UI_MODE_TYPE_MASK) {
            Configuration.UI_MODE_TYPE_UNDEFINED -> modeResult += "TYPE UNDEFINED"
            Configuration.UI_MODE_TYPE_NORMAL -> modeResult += "TYPE NORMAL"
            Configuration.UI_MODE_TYPE_DESK -> modeResult += "TYPE DESK"
            Configuration.UI_MODE_TYPE_CAR -> modeResult += "TYPE CAR"
            Configuration.UI_MODE_TYPE_TELEVISION -> modeResult += "TYPE TELEVISION"
            Configuration.UI_MODE_TYPE_APPLIANCE -> modeResult += "TYPE APPLIANCE"
            Configuration.UI_MODE_TYPE_WATCH -> modeResult += "TYPE WATCH"
        }
        return if (modeResult.isEmpty()) UNDEFINED else modeResult
    }

    /**
     * Decodes four bit fields of a screenLayout value in order: direction, long, round and size,
     * each appending its label. Unmatched fields add nothing, so the string may end with a comma;
     * it is replaced by UNDEFINED only when every field was unmatched.
     */
    @JvmStatic
    fun getScreenLayout(screenLayout: Int): String? {
        var layoutResult = ""
        when (screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) {
            Configuration.SCREENLAYOUT_LAYOUTDIR_LTR -> layoutResult += "LAYOUTDIR LTR, "
            Configuration.SCREENLAYOUT_LAYOUTDIR_RTL -> layoutResult += "LAYOUTDIR RTL, "
            Configuration.SCREENLAYOUT_LAYOUTDIR_SHIFT -> layoutResult += "TLAYOUTDIR SHIFT, "
            Configuration.SCREENLAYOUT_LAYOUTDIR_UNDEFINED -> layoutResult += "TLAYOUTDIR UNDEFINED, "
        }
        when (screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) {
            Configuration.SCREENLAYOUT_LONG_NO -> layoutResult += "LONG NO, "
            Configuration.SCREENLAYOUT_LONG_UNDEFINED -> layoutResult += "LONG UNDEFINED, "
            Configuration.SCREENLAYOUT_LONG_YES -> layoutResult += "LONG YES, "
        }
        when (screenLayout and Configuration.SCREENLAYOUT_ROUND_MASK) {
            Configuration.SCREENLAYOUT_ROUND_NO -> layoutResult += "ROUND NO, "
            Configuration.SCREENLAYOUT_ROUND_UNDEFINED -> layoutResult += "SIZE UNDEFINED, "
            Configuration.SCREENLAYOUT_ROUND_YES -> layoutResult += "ROUND YES, "
        }
        when (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> layoutResult += "SIZE NORMAL"
            Configuration.SCREENLAYOUT_SIZE_SMALL -> layoutResult += "SIZE SMALL"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> layoutResult += "SIZE LARGE"
            Configuration.SCREENLAYOUT_SIZE_UNDEFINED -> layoutResult += "SIZE UNDEFINED"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> layoutResult += "SIZE XLARGE"
        }
        return if (layoutResult.isEmpty()) UNDEFINED else layoutResult
    }

    /**
     * Matches only exact density constants; a value between buckets, such as 440, gives UNDEFINED.
     */
    @JvmStatic
    fun getDensityDpi(dpi: Int): String? {
        return when (dpi) {
            DisplayMetrics.DENSITY_LOW -> "LOW"
            DisplayMetrics.DENSITY_MEDIUM -> "MEDIUM"
            DisplayMetrics.DENSITY_HIGH -> "HIGH"
            DisplayMetrics.DENSITY_TV -> "TV"
            DisplayMetrics.DENSITY_XHIGH -> "X HIGH"
            DisplayMetrics.DENSITY_XXHIGH -> "XX HIGH"
            DisplayMetrics.DENSITY_XXXHIGH -> "XXX HIGH"
            DisplayMetrics.DENSITY_280 -> "280"
            DisplayMetrics.DENSITY_360 -> "360"
            DisplayMetrics.DENSITY_400 -> "400"
            DisplayMetrics.DENSITY_420 -> "420"
            DisplayMetrics.DENSITY_560 -> "560"
            else -> UNDEFINED
        }
    }

    /**
     * Maps a single Configuration keyboard value; this and the following mappers up to
     * isHardKeyboardHidden all use exact matches with UNDEFINED as the fallback.
     */
    @JvmStatic
    fun getKeyboard(value: Int): String? {
        return when (value) {
            Configuration.KEYBOARD_12KEY -> "12KEY"
            Configuration.KEYBOARD_NOKEYS -> "NO KEYS"
            Configuration.KEYBOARD_QWERTY -> "QWERTY"
            else -> UNDEFINED
        }
    }

    @JvmStatic
    fun isKeyboardHidden(value: Int): String? {
        return when (value) {
            Configuration.KEYBOARDHIDDEN_YES -> "YES"
            Configuration.KEYBOARDHIDDEN_NO -> "NO"
            else -> UNDEFINED
        }
    }

    @JvmStatic
    fun getNavigation(value: Int): String? {
        return when (value) {
            Configuration.NAVIGATION_DPAD -> "DPAD"
            Configuration.NAVIGATION_NONAV -> "NO NAV"
            Configuration.NAVIGATION_TRACKBALL -> "TRACKBALL"
            Configuration.NAVIGATION_WHEEL -> "WHEEL"
            else -> UNDEFINED
        }
    }

    @JvmStatic
    fun isNavigationHidden(value: Int): String? {
        return when (value) {
            Configuration.NAVIGATIONHIDDEN_YES -> "YES"
            Configuration.NAVIGATIONHIDDEN_NO -> "NO"
            else -> UNDEFINED
        }
    }

    /**
     * ORIENTATION_UNDEFINED and any other value give UNDEFINED.
     */
    @JvmStatic
    fun getOrientation(value: Int): String? {
        return when (value) {
            Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
            else -> UNDEFINED
        }
    }

    /**
     * Only finger and no-touch are recognised; stylus and other values give UNDEFINED.
     */
    @JvmStatic
    fun getTouchScreenType(value: Int): String? {
        return when (value) {
            Configuration.TOUCHSCREEN_FINGER -> "FINGER"
            Configuration.TOUCHSCREEN_NOTOUCH -> "NO TOUCH"
            else -> UNDEFINED
        }
    }

    @JvmStatic
    fun isHardKeyboardHidden(value: Int): String? {
        return when (value) {
            Configuration.HARDKEYBOARDHIDDEN_YES -> "YES"
            Configuration.HARDKEYBOARDHIDDEN_NO -> "NO"
            else -> UNDEFINED
        }
    }

    /**
     * On API 21 and above concatenates every supported ABI with a trailing comma and space, for
     * example arm64-v8a, armeabi-v7a, with the separator after the last entry too. If that leaves
     * the string empty, it falls back to the two legacy ABI fields.
     */
    @JvmStatic
    fun getCpuAbis(): String {
        var abis = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (i in Build.SUPPORTED_ABIS.indices) {
                abis += Build.SUPPORTED_ABIS[i].toString() + ", "
            }
        }
        return if (abis.isEmpty()) Build.CPU_ABI + ", " + Build.CPU_ABI2 else abis
    }

    /**
     * On API 19 and above, any mode other than LOCATION_MODE_OFF counts as enabled; below that, a
     * non-empty allowed-providers list counts as enabled.
     */
    @JvmStatic
    val isLocationEnabled: Boolean
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                var locationMode = 0
                locationMode = try {
                    Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                    // This return leaves the getter itself, so a missing setting yields false.
                    return false
                }
                locationMode != Settings.Secure.LOCATION_MODE_OFF
            } else {
                val locationProviders = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED
                )
                !TextUtils.isEmpty(locationProviders)
            }
        }

    /**
     * Read fresh from secure settings each time through the stored context; may be null if the
     * setting is absent.
     */
    @JvmStatic
    val androidId: String?
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Builds a new WebView on every call just to read its default user agent; WebView must be
     * created on the main thread, and the instance is not destroyed here.
     */
    @JvmStatic
    fun getUserAgent(): String? {
        val wv = WebView(context)
        return wv.settings.userAgentString
    }

    /**
     * Queries the primary external storage on every access; YES or NO only.
     */
    @JvmStatic
    val isExternalStorageRemovable: String?
        get() = if (Environment.isExternalStorageRemovable()) "YES" else "NO"

    /**
     * Guarded for API 11; older devices get UNAVAILABLE.
     */
    @JvmStatic
    fun isExternalStorageEmulated(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Environment.isExternalStorageEmulated()) "YES" else "NO"
        } else UNAVAILABLE
    }

    /**
     * Returns UNAVAILABLE unless external storage is mounted. Free blocks times block size gives
     * bytes, and dividing by 1024 gives the kilobytes formatSize expects.
     */
    @JvmStatic
    fun getAvailableExternalMemorySize(): String? {
        return if (externalMemoryAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            // Long arithmetic avoids overflow: 2,000,000 blocks of 4096 bytes is 8,192,000,000
            // bytes, beyond Int range.
            formatSize(availableBlocks * blockSize / 1024)
        } else UNAVAILABLE
    }

    @JvmStatic
    fun getTotalExternalMemorySize(): String? {
        return if (externalMemoryAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            val totalBlocks = stat.blockCount.toLong()
            formatSize(totalBlocks * blockSize / 1024)
        } else UNAVAILABLE
    }

    /**
     * True only for the fully mounted state; a read-only mount or any other state counts as
     * unavailable.
     */
    @JvmStatic
    fun externalMemoryAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Same computation as the external variant but on the data partition, which needs no mounted
     * check.
     */
    @JvmStatic
    fun getAvailableInternalMemorySize(): String? {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return formatSize(availableBlocks * blockSize / 1024)
    }

    @JvmStatic
    fun getTotalInternalMemorySize(): String {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return formatSize(totalBlocks * blockSize / 1024)
    }

    /**
     * Takes kilobytes and divides by 1024 at most twice, truncating each time. Example: 5,242,880
     * KB becomes 5120 MB, then 5 GB. Values under 1024 keep the KB suffix; zero gives 0 KB.
     */
    @JvmStatic
    fun formatSize(size: Long): String {
        var size = size
        val suffix: String
        if (size >= 1024) {
            size /= 1024
            if (size >= 1024) {
                size /= 1024
                suffix = " GB"
            } else {
                suffix = " MB"
            }
        } else {
            suffix = " KB"
        }
        val resultBuilder = StringBuilder(java.lang.Long.toString(size))
        // Inserts a comma every three digits from the right; example: 1023 has length 4, so a
        // comma goes at offset 1, giving 1,023.
        var commaOffset = resultBuilder.length - 3
        while (commaOffset > 0) {
            resultBuilder.insert(commaOffset, ',')
            commaOffset -= 3
        }
        resultBuilder.append(suffix)
        return resultBuilder.toString()
    }

    /**
     * Builds fresh metrics from the default display on every access using the stored context.
     */
    @JvmStatic
    val metrics: DisplayMetrics
        get() {
            val metrics = DisplayMetrics()
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            return metrics
        }

    /**
     * totalMem is in bytes; dividing by 1024 hands formatSize kilobytes. Example: 4,294,967,296
     * bytes gives 4 GB.
     */
    @JvmStatic
    val totalRam: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                formatSize(memoryManager.totalMem / 1024)
            } else UNAVAILABLE
        }
    @JvmStatic
    val availableRam: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                formatSize(memoryManager.availMem / 1024)
            } else UNAVAILABLE
        }
    /**
     * The memory level at which the system considers memory low, from the init-time snapshot and
     * formatted like the other RAM values.
     */
    @JvmStatic
    val thresholdRam: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                formatSize(memoryManager.threshold / 1024)
            } else UNAVAILABLE
        }
    /**
     * Low-memory flag from the init-time snapshot, not the current state.
     */
    @JvmStatic
    val isRamMemoryLow: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (memoryManager.lowMemory) "YES" else "NO"
            } else UNAVAILABLE
        }

    /**
     * UNAVAILABLE when ACCESS_WIFI_STATE was not granted at init; otherwise ON or OFF from the
     * live manager.
     */
    @JvmStatic
    fun getWifiState(): String? {
        var state = UNAVAILABLE
        if (wifiManager != null) {
            state =
                if (wifiManager!!.isWifiEnabled)
                    "ON"
                else
                    "OFF"
        }
        return state
    }

    /**
     * Text form of isLocationEnabled, so a missing location-mode setting reads as OFF.
     */
    @JvmStatic
    val locationState: String
        get() = if (isLocationEnabled) "ON" else "OFF"

    /**
     * Debug.MemoryInfo totals are already in kilobytes, so they go to formatSize without further
     * division.
     */
    @JvmStatic
    val totalSharedClean: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                formatSize(debugMemory.totalSharedClean.toLong())
            } else UNAVAILABLE
        }
    @JvmStatic
    val totalPrivateClean: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                formatSize(debugMemory.totalPrivateClean.toLong())
            } else UNAVAILABLE
        }
    @JvmStatic
    val totalSwappablePss: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                formatSize(
                    debugMemory.totalSwappablePss.toLong()
                )
            } else UNAVAILABLE
        }

    /**
     * Heuristic check of build properties. Because && binds tighter than ||, brand and device must
     * both start with generic for that clause to count, while every other clause stands alone.
     */
    @JvmStatic
    val isEmulator: Boolean
        get() = (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT)

    /**
     * Exact membership test; a null or differently cased name returns false.
     */
    @JvmStatic
    fun isDeviceExcepted(manufacturer: String?): Boolean {
        return DEVICE_MANUFACTURER_EXCEPTIONS_SET.contains(manufacturer)
    }

    /**
     * Returns screen width (horizontal) in pixel
     * @param activity
     * @return width in pixel
     */
    @JvmStatic
    fun getScreenWidth(activity: Context): Int {
        return activity.resources.displayMetrics.widthPixels
    }

    /**
     * Returns screen height (vertical) in pixel
     * @param activity
     * @return height in pixel
     */
    @JvmStatic
    fun getScreenHeight(activity: Context): Int {
        return activity.resources.displayMetrics.heightPixels
    }

    /**
     * Returns real screen height (vertical) in pixel that might include
     * system bar area (ex. Navigation bar).
     * @param activity
     * @return real height in pixel of the screen
     */
    @JvmStatic
    fun getRealScreenHeight(activity: Activity): Int {
        // Starts from the resource-reported height and keeps it unless one of the model checks
        // below succeeds.
        var realScreenHeight: Int = getScreenHeight(activity)
        Logger.log(
            Util.TAG, "getRealScreenHeight()    screenHeight = $realScreenHeight"
        )
        try {
            Logger.log(
                Util.TAG, "manufacturer = " + Build.MANUFACTURER
                        + ",      model = " + Build.MODEL
            )
            var display = Point()
            // Only the listed model prefixes read the full display size; every other device keeps
            // the resource height.
            if (Build.MANUFACTURER == "samsung" && (Build.MODEL.contains("SM-G950F")
                        || Build.MODEL.contains("SM-G955") || Build.MODEL.contains("SM-G960")
                        || Build.MODEL.contains("SM-G965F"))
            ) {
                Logger.log(Util.TAG, "using real screen height")
                activity.windowManager.defaultDisplay.getRealSize(display)
                realScreenHeight = display.y
                Logger.log(Util.TAG, "getRealScreenHeight()    realScreenHeight = $realScreenHeight")
            } else if (Build.MANUFACTURER == "Xiaomi"
                && Build.MODEL.contains("MI 8")
            ) {
                Logger.log(Util.TAG, "using real screen height")
                // getRealSize exists from API 17, so this branch skips it on older releases and
                // keeps the fallback.
                if (Build.VERSION.SDK_INT >= 17) {
                    activity.windowManager.defaultDisplay.getRealSize(display)
                    realScreenHeight = display.y
                    Logger.log(
                        Util.TAG,
                        "getRealScreenHeight()    realScreenHeight = $realScreenHeight"
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            // Any failure is swallowed, and the resource-based height is returned.
            e.printStackTrace()
        }
        return realScreenHeight
    }


    /**
     * Returns the physical size of the screen in inches
     * @param activity
     * @return the screen size in inches
     */
    @JvmStatic
    fun getScreenInches(activity: Context, windowManager: WindowManager): Double {
        // Converts each pixel dimension to inches using the per-axis dpi and takes the diagonal.
        // Example: 1080 by 1920 px at 400 dpi gives 2.7 and 4.8 inches, and a diagonal of about
        // 5.51 inches.
        val dm = DisplayMetrics()
        val display = windowManager.defaultDisplay
        display.getMetrics(dm)
        return Math.sqrt(
            Math.pow(
                (getScreenWidth(activity) / dm.xdpi).toDouble(),
                2.0
            ) + Math.pow(
                (getScreenHeight(activity) / dm.ydpi).toDouble(), 2.0
            )
        )
    }

    /**
     * Returns the height in pixel of device's system status bar (at top)
     *
     * @param context
     * @return Return the status bar height in pixel. Otherwise, Returns 0.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // Looks up the platform dimen by name; an identifier of 0 means not found, so the method
        // returns 0.
        val resourceId = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Check if the device is >= Jelly bean (API 4.2 code 17).
     */
    @JvmStatic
    fun isJellybeanOrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
    }

    /**
     * Check if the device is >= Android 5 (API 5.0 code 21).
     */
    @JvmStatic
    fun isAndroid5OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= 21
    }

    /**
     * Check if the device is >= Android 6 (API 6.0 code 23).
     */
    @JvmStatic
    fun isAndroid6OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= 23
    }

    /**
     * True only when the device runs API 26 or later and the app targets 26 or later; a failed
     * target lookup yields 0 and therefore false.
     */
    @JvmStatic
    fun isRunningAndTargetingO(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getTargetSdk(context) >= Build.VERSION_CODES.O
    }

    /**
     * Returns the target SDK of the package named by getNameFromClass, or 0 after printing the
     * stack trace if the lookup or reflection throws an Exception.
     */
    @JvmStatic
    fun getTargetSdk(context: Context): Int  {
        try {
            // The string produced by reflection on the context is used as the package name for
            // getApplicationInfo.
            val componentName = getNameFromClass(context)
            val appInfo: ApplicationInfo =
                context.packageManager.getApplicationInfo(componentName, 0)
            return appInfo.targetSdkVersion
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Invokes an encoded method on [object] by reflection; a failed
     * invocation rethrows its cause.
     */
    private fun getNameFromClass(`object`: Any): String {
        try {
            // decodeKey is 0xa1, and masking with 7 gives 1, used as both selectors for the class
            // name.
            val selector = (decodeKey and 7).toByte()
            val encoded = encodedStrings!!
            // Both the class name and the method name are built by decodeString, with a byte from
            // encodedStrings as the length argument.
            val c = Class.forName(decodeString(selector, selector.toShort(), encoded[38].toInt()))
            val nameSelector = encoded[38]
            val m = c.getMethod(decodeString(nameSelector, nameSelector.toShort(), nameSelector + 1))
            // The method is invoked with no arguments and its result cast to String; a different
            // return type throws ClassCastException, handled below.
            val o = m.invoke(`object`)
            return o as String
        } catch (t: Throwable) {
            // Reflection wraps an exception thrown by the target in one whose cause holds the real
            // error, so the cause is rethrown when present; otherwise the original throwable is.
            val cause = t.cause
            if (cause != null) {
                throw cause
            } else {
                throw t
            }
        }
    }

    /**
     * Fills the byte table read by decodeString; called only from the init block.
     */
    private fun initEncodedStrings() {
        encodedStrings = byteArrayOf(117,31,96,110,21,-2,22,5,2,3,-46,61,20,7,14,-7,17,14,-62,29,52,7,14,-7,27,4,6,23,-28,25,10,16,-2,14,6,-15,27,20,0)
    }

    /**
     * Builds a string of 23 - 9 * resultLength bytes. The first byte is the starting key, 103 - 6
     * * arraySelector; each later byte adds source[reference] - 8 to the previous one, with
     * reference starting at 25 - 22 * stringSelector and advancing once per byte. Bytes are read
     * as ISO-8859-1, one char each.
     */
    private fun decodeString(arraySelector: Byte, stringSelector: Short, resultLength: Int): String {
        var key = 103 - 6 * arraySelector
        val limit = 23 - 9 * resultLength
        val source = encodedStrings
        var reference = 25 - 22 * stringSelector
        // A non-positive length makes this allocation throw NegativeArraySizeException or leaves
        // no byte to write, so the arguments must keep the length at least 1.
        val decodedBytes = ByteArray(limit)
        val last = limit - 1
        var i = 0
        if (source == null) {
            key = last + reference - 8
        }
        while (true) {
            // reference advances before each read, so the first table byte used sits one past the
            // starting index; every index reached must stay inside encodedStrings.
            reference++
            decodedBytes[i] = key.toByte()
            if (i == last) {
                return String(decodedBytes, Charsets.ISO_8859_1)
            }
            i++
            key += source!![reference] - 8
        }
    }

    /**
     * Asks an optional vendor SDK class by reflection whether a numbered feature is enabled; a
     * missing class, missing method or any other Exception leaves the result false.
     */
    @JvmStatic
    fun isEdgeDevice(): Boolean {
        var isEdge = false
        try {
            val slookClass = Class.forName("com.samsung.android.sdk.look.SlookImpl")
            if (slookClass != null) {
                isEdge = slookClass.getDeclaredMethod(
                    "isFeatureEnabled",
                    Int::class.javaPrimitiveType
                )
                    .invoke(null, 7) as Boolean
            }
        } catch (exp: java.lang.Exception) {
        }
        return isEdge
    }

    /**
     * Normalises the manufacturer to a fixed key by substring checks in order; the first match
     * wins, and anything unmatched becomes unknown_manufacturer.
     */
    @JvmStatic
    fun getDeviceManufacturer(): String {
        var deviceManufacturer: String
        // Lowercasing with Locale.ROOT keeps the comparison independent of the device language.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        deviceManufacturer = if (manufacturer.contains("samsung")) {
            "samsung"
        } else if (manufacturer.contains("huawei")) {
            "huawei"
        } else if (manufacturer.contains("xiaomi")) {
            "xiaomi"
        } else if (manufacturer.contains("motorola")) {
            "motorola"
        } else if (manufacturer.contains("oppo")) {
            "oppo"
        } else if (manufacturer == "lg") {
            "lg"
        } else if (manufacturer.contains("vivo")) {
            "vivo"
        } else if (manufacturer.contains("sony")) {
            "sony"
        } else if (manufacturer.contains("lenovo")) {
            "lenovo"
        } else if (manufacturer.contains("asus")) {
            "asus"
        } else if (manufacturer.contains("amlogic")) {
            "amlogic"
        } else if (manufacturer.contains("tct") || manufacturer.contains("alcatel")) {
            "alcatel"
        } else if (manufacturer.contains("tecno")) {
            "tecno"
        } else if (manufacturer.contains("amazon")) {
            "amazon"
        } else if (manufacturer.contains("zte")) {
            "zte"
        } else if (manufacturer.contains("hmd")) {
            "hmdGlobal"
        } else if (manufacturer.contains("itel")) {
            "itel"
        } else if (manufacturer.contains("infinix")) {
            "infinix"
        } else {
            "unknown_manufacturer"
        }
        return deviceManufacturer
    }

    /**
     * Does nothing when either argument is null; otherwise asks the input method manager to hide
     * the soft keyboard for the view's window.
     */
    @JvmStatic
    fun dismissKeyboard(context: Context?, view: View?) {
        if (context != null && view != null) {
            val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Measures the size (height) of the device navigation bar.<br></br>
     * <br></br>
     * This methods get the real screen height and compared it with
     * an on screen view position. If that view's position is less than
     * real screen height they use the difference as the height of the navigation overlay
     * @param view The view that should be placed into the navigation bar.
     * @return Navigation bar height size in pixel
     */
    @JvmStatic
    fun getNavigationOverlayHeight(
        activity: Activity,
        view: View, hasNavigationBar: Boolean
    ): Int {
        // Callers that know no navigation bar exists skip all measurement and get 0.
        if (!hasNavigationBar) {
            return 0
        }

        // The view's on-screen top edge is subtracted from the real screen height together with
        // its measured height. Example: real height 2220, top 2100 and measured height 48 give 72
        // px.
        val onScreenPosition = IntArray(2)
        view.getLocationOnScreen(onScreenPosition)
        val realScreenHeight: Int = getRealScreenHeight(activity)
        val visibleHeight = view.measuredHeight
        Logger.log(
            Util.TAG,
            "navigationOverlayHeight = ${realScreenHeight - visibleHeight - onScreenPosition[1]}"
        )
        // Returns 0 unless both the real height and the view's top position are positive; the
        // difference itself is not checked, so it can be zero or negative.
        return if (realScreenHeight > 0 && onScreenPosition[1] > 0) {
            realScreenHeight - visibleHeight - onScreenPosition[1]
        } else {
            0
        }
    }

}
