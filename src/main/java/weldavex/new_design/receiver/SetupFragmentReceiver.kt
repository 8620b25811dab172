/*
 * Reacts to broadcasts, mainly phone-state changes, to end or filter incoming calls. Each
 * phone-state broadcast first installs an AftercallCustomView with Calldorado. Stored settings
 * then pick one mode, in priority order: manual do-not-disturb; location do-not-disturb when any
 * selected place reports the user inside its blocked area; or country filtering. Do-not-disturb
 * ends a ringing call through reflection, on TelecomManager or on the telephony service depending
 * on API level. Country filtering instead waits for a call-state callback and switches
 * Calldorado's international blocking based on the caller's prefix.
 */
package weldavex.new_design.receiver

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission

import com.calldorado.Calldorado

import weldavex.new_design.nativeac.AftercallCustomView
import weldavex.new_design.utils.Permissions
import weldavex.new_design.utils.SharedPreference

import java.lang.reflect.Method

class SetupFragmentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // Only phone-state broadcasts register the custom view, but the mode checks below run for
        // any intent this receiver gets.
        if (intent.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
            val aftercallCustomView: AftercallCustomView = AftercallCustomView(context)
            Calldorado.setAftercallCustomView(context, aftercallCustomView)
        }

        // Only the first matching mode runs. With none enabled, the broadcast does nothing beyond
        // the view setup above.
        if (SharedPreference(context).notDisturb){
           notDisturbMode(context, intent)
        } else if(SharedPreference(context).dndLocation
                        && SharedPreference(context).selectedDNDPlaces.any { it.enteredBlockedArea }){
            notDisturbMode(context, intent)
        }
        else if(SharedPreference(context).blockCountries){
            blockInternationalCalls(context, intent)
        }
    }

    @SuppressLint("NewApi")
    private fun breakCall(ctx: Context) {
        // Without CALL_PHONE nothing is attempted. Both callers already check this permission, so
        // this is a second guard.
        if (!Permissions.isGranted(ctx, Manifest.permission.CALL_PHONE)) {
            return
        }
        // API 28 and above use TelecomManager. Older versions go through the hidden telephony
        // interface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            breakCallPieAndHigher(ctx)
        } else {
            breakCallNougatAndLower(ctx)
        }
    }

    @RequiresPermission(Manifest.permission.CALL_PHONE)
    @RequiresApi(28)
    private fun breakCallPieAndHigher(ctx: Context) {
        Log.d("CallBlockeeer", "Trying to break call for Pie and higher with TelecomManager.")
        val telecomManager: TelecomManager =
            ctx.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        try {
            // endCall is looked up by reflection. Any failure, such as a missing method or an
            // exception thrown inside the call, is logged, and the call is not ended.
            val endCallMethod = telecomManager.javaClass.getMethod("endCall")
            endCallMethod.invoke(telecomManager)
            Log.d("CallBlockeeer", "Invoked 'endCall' on TelecomManager.")
        } catch (e: Exception) {
            Log.e("CallBlockeeer", "Could not end call. Check stdout for more info.")
            e.printStackTrace()
        }
    }

    private fun breakCallNougatAndLower(ctx: Context) {
        Log.d("CallBlockeeer", "Trying to break call for Nougat and lower with TelephonyManager.")
        val tm: TelephonyManager =
            ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // getITelephony is not public, so it is made accessible before it is invoked. endCall
            // is then looked up on the class of the object it returns.
            val getITelephonyMethod = tm.javaClass.getDeclaredMethod("getITelephony")
            getITelephonyMethod.isAccessible = true
            val iTelephony = getITelephonyMethod.invoke(tm)
            val endCallMethod: Method = iTelephony.javaClass.getDeclaredMethod("endCall")
            endCallMethod.invoke(iTelephony)
            Log.d("CallBlockeeer", "Invoked 'endCall' on TelephonyService.")
        } catch (e: Exception) {
            Log.e("CallBlockeeer", "Could not end call. Check stdout for more info.")
            e.printStackTrace()
        }
    }

    private fun notDisturbMode(context: Context, intent: Intent) {
        if (Permissions.isGranted(context, Manifest.permission.READ_PHONE_STATE)
            && Permissions.isGranted(context, Manifest.permission.CALL_PHONE)
        ) {
            val tm: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Only a ringing call is ended. Idle and off-hook states return at once.
            if (tm.callState != TelephonyManager.CALL_STATE_RINGING) {
                return
            }
            // The number is only logged. Every ringing call is ended, whoever the caller is.
            val number: String? = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
            Log.d("CallBlockeeer", "Incoming number: $number")
            breakCall(context)
        }
    }

    private fun blockInternationalCalls(context: Context, intent: Intent) {
        if (Permissions.isGranted(context, Manifest.permission.READ_PHONE_STATE)
            && Permissions.isGranted(context, Manifest.permission.CALL_PHONE)
        ) {
            val tm: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (tm.callState != TelephonyManager.CALL_STATE_RINGING) {
                return
            }
            val number: String? = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
            Log.d("CallBlockeeer", "Incoming number: $number")

            // Registering with LISTEN_CALL_STATE delivers the current state right away. The
            // listener unregisters itself after its first callback, so the number is checked once
            // per broadcast.
            tm.listen(object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    callerNumberCheck(incomingNumber, context )
                    tm.listen(this, PhoneStateListener.LISTEN_NONE)
                }
            }, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * A null number, or one that starts with any accepted dial code, changes nothing. Otherwise,
     * international blocking is turned on only when the number has no leading + and no accepted
     * country is marked local; every other case turns it off. Example: with accepted codes [+44]
     * and none local, 0123… turns blocking on, while +33… turns it off.
     */
    private fun callerNumberCheck(incomingNumber: String?, context: Context ){
        if (incomingNumber != null) {
            // Numbers matching an accepted dial code leave the current setting untouched
            if(!SharedPreference(context).acceptedCountryCalls.any{ incomingNumber.startsWith(it.dial_code)}) {
                if (!incomingNumber.startsWith("+") && !SharedPreference(context).acceptedCountryCalls.any{ it.isLocalCountry}) {
                    Calldorado.setBlockInternationalNumbers(context, true)
                }
                else{
                    Calldorado.setBlockInternationalNumbers(context, false)
                }
            }
        }
    }


    companion object {
        private val TAG = SetupFragmentReceiver::class.java.simpleName
    }
}
