/*
 * Groups phone-call helpers for the blocking code: parsing numbers with libphonenumber against the
 * SIM country, contact lookup, reading call state from a broadcast intent, ending or muting a
 * ringing call, and permission and preference checks. Every number helper goes through
 * getPhoneNumberProto, so an unparsable number yields null, empty strings or the raw input
 * depending on the caller. Hanging up tries the telephony service reached by reflection first and
 * falls back to TelecomManager. muteCall also records its change in
 * BlockingPhoneStateReceiver.isCallMuted.
 */
package com.calldorado.blocking.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.android.internal.telephony.ITelephony
import com.calldorado.blocking.receivers.BlockingPhoneStateReceiver
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Utils {

    /**
     * Uses the SIM country ISO code, upper-cased, as default region, so a number without a leading
     * plus is read as national to that country; any parse exception is swallowed and null
     * returned.
     */
    fun getPhoneNumberProto(context: Context, fullNumber: String): Phonenumber.PhoneNumber? {
        val phoneUtil = PhoneNumberUtil.createInstance(context)

        var number: Phonenumber.PhoneNumber? = null
        try {
            number = phoneUtil.parse(fullNumber, context.getSystemService(Context.TELEPHONY_SERVICE).let {
                (it as? TelephonyManager)?.simCountryIso?.uppercase(Locale.ROOT)
            })
        } catch (e: Exception) {
        }
        return number
    }

    /**
     * Returns the SIM country's calling code with a plus, e.g. ISO "us" becomes "US" and then
     * "+1"; libphonenumber gives 0 for an unknown or null region, producing "+0".
     */
    fun getDeviceCountryPrefix(context: Context): String {
        val phoneUtil = PhoneNumberUtil.createInstance(context)
        val countryCode = context.getSystemService(Context.TELEPHONY_SERVICE).let {
            (it as? TelephonyManager)?.simCountryIso?.uppercase(Locale.ROOT)
        }
        return "+${phoneUtil.getCountryCodeForRegion(countryCode)}"
    }

    /**
     * Index 0 holds the national number and index 1 the country code, e.g. "+4512345678" gives
     * ["12345678", "45"]; if parsing fails both stay empty.
     */
    fun getSplitNumber(context: Context, fullNumber: String): Array<String> {
        val nationalNumberSpaceCountryCode = arrayOf("", "")
        val number: Phonenumber.PhoneNumber = getPhoneNumberProto(context, fullNumber)
            ?: return nationalNumberSpaceCountryCode

        nationalNumberSpaceCountryCode[1] = number.countryCode.toString()

        nationalNumberSpaceCountryCode[0] = number.nationalNumber.toString()

        return nationalNumberSpaceCountryCode
    }

    /**
     * Keeps only the parsed national number, dropping country code and formatting; an unparsable
     * input comes back unchanged.
     */
    fun getCleanPhoneNo(context: Context, number: String): String {
        return getPhoneNumberProto(context, number)?.nationalNumber?.toString() ?: number
    }

    /**
     * Runs on the IO dispatcher and is true when the PhoneLookup filter for the URI-encoded number
     * returns at least one row; a null cursor counts as not a contact.
     */
    suspend fun isContactNumber(context: Context, number: String) =
        withContext(Dispatchers.IO) {
            var isContact = false
            val uri: Uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)
            )
            val projection = arrayOf(
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
            )
            context.contentResolver.query(uri, projection, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        isContact = true
                    }
                }
            isContact
        }

    /**
     * Missing extras, a missing EXTRA_STATE or an unrecognised value all give IDLE.
     */
    fun getPhoneState(intent: Intent): PhoneState {
        var phoneState: PhoneState = PhoneState.IDLE

        val extras = intent.extras

        if (extras == null) {
            return phoneState
        }

        var state: String? = null
        if (extras.getString(TelephonyManager.EXTRA_STATE) != null) {
            state = extras.getString(TelephonyManager.EXTRA_STATE)
            when {
                state == TelephonyManager.EXTRA_STATE_IDLE -> {
                    phoneState = PhoneState.IDLE
                }
                state == TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                    phoneState = PhoneState.OFFHOOK
                }
                state == TelephonyManager.EXTRA_STATE_RINGING -> {
                    phoneState = PhoneState.RINGING
                }
            }
        }
        return phoneState
    }

    /**
     * blockCallback runs before any hang-up attempt; then the hidden getITelephony method is
     * invoked by reflection to silence the ringer and end the call. If silenceRinger is absent at
     * runtime, or anything here throws, hangUpForPieAndAboveDevices is tried instead.
     */
    fun hangUpCall(context: Context, blockCallback: (() -> Unit)?) {
        try {
            blockCallback?.invoke()
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val c = Class.forName(tm.javaClass.name)
            @SuppressLint("SoonBlockedPrivateApi")
            val m = c.getDeclaredMethod("getITelephony")
            m.isAccessible = true
            val telephonyService = m.invoke(tm) as ITelephony

            try {
                telephonyService.silenceRinger()
            } catch (e: NoSuchMethodError) {
                hangUpForPieAndAboveDevices(context)
                return
            }
            telephonyService.endCall()
        } catch (e: Exception) {
            e.printStackTrace()
            hangUpForPieAndAboveDevices(context)
        }
    }

    /**
     * Acts only on API 28 or higher with ANSWER_PHONE_CALLS granted, otherwise does nothing;
     * exceptions are printed, not thrown.
     */
    private fun hangUpForPieAndAboveDevices(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasPermission(
                context,
                Manifest.permission.ANSWER_PHONE_CALLS
            )
        ) {
            try {
                val telecomManager =
                    context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
                telecomManager?.endCall()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only a ringer in normal mode is switched to vibrate and flagged; silent or vibrating ringers
     * and the flag are left unchanged.
     */
    fun muteCall(context: Context) {
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager?.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            BlockingPhoneStateReceiver.isCallMuted = true
        }
    }

    /**
     * Sets normal mode whatever the current mode and leaves isCallMuted untouched.
     */
    fun resetCallRinger(context: Context) {
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager != null) {
            try {
                audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Below API 28 this is true without a check; from 28 on READ_CALL_LOG must be granted.
     */
    fun hasCallLog(context: Context): Boolean {
        return Build.VERSION.SDK_INT < 28 ||
                hasPermission(context, Manifest.permission.READ_CALL_LOG)
    }

    /**
     * True when the doraSdk preferences are empty, lack configRequestTime, or that time is under
     * 10000 ms before now; a stored time 4000 ms ago gives true, 15000 ms ago gives false.
     */
    fun isUpgradeFromCdo6(context: Context): Boolean {
        val sharedPref = context.getSharedPreferences("doraSdk", Context.MODE_PRIVATE)

        if (sharedPref.all.isEmpty()) {
            return true
        }

        if (sharedPref.contains("configRequestTime")) {
            val configRequestTimePref = sharedPref.getLong("configRequestTime", 0L)
            return (System.currentTimeMillis() - configRequestTimePref) < 10000
        }
        return true
    }
}
