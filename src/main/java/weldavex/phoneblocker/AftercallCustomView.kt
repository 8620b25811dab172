/*
 * Builds a CalldoradoCustomView that lets the user block or unblock the number of the call just
 * handled. getRootView inflates the layout and sets a flag in the default shared preferences. It
 * shows a settings prompt when call-log access is missing or no number is known. When a number
 * exists and call screening is not needed, it reads the SDK blacklist on an IO coroutine and sets
 * the switch and status text on the main thread. The switch's click listener calls blockNumber or
 * unBlockNumber, which change both the CalldoradoBlocking blacklist and the user list kept through
 * SharedPreference.
 */
package weldavex.phoneblocker

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.preference.PreferenceManager

import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.search.CallData
import com.calldorado.ui.views.custom.CalldoradoCustomView

import weldavex.phoneblocker.lists.CallLogItemList
import weldavex.phoneblocker.models.User
import weldavex.phoneblocker.utils.SharedPreference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AftercallCustomView(context: Context) : CalldoradoCustomView(context) {
    private val TAG: String = "MyCustomView"

    /**
     * Shows whether the current number is blocked or not
     */
    var nativeFieldText: TextView? = null

    /**
     * the switch for the call blocking feature
     */
    var blockCallerSwitch: SwitchCompat? = null


    /**
     * Overlays the main settings button if the call permission is not granted
     */
    private var settingsTextLayout: ConstraintLayout? = null
    private var settingsText: TextView? = null

    /**
     * Cleared as soon as the blacklist lookup starts, so this instance runs the lookup and
     * attaches the click listener at most once, even if getRootView is called again.
     */
    private var shouldObserveCall = true

    /**
     * Holds the IO job first, then is replaced by the main-thread job launched from inside the
     * blacklist callback.
     */
    var isBlockedJob: Job? = null

    /**
     * Reloaded from SharedPreference when the view is built and after each block or unblock.
     */
    private var currentlyBlockedUsers: CallLogItemList? = null

    var prefs: SharedPreferences? = null

    override fun getRootView(): View? {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.native_field, null, false)
        currentlyBlockedUsers = SharedPreference(context).getUsers()

        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Set to true every time the view is built; apply() writes asynchronously.
        prefs?.edit()?.putBoolean("OneAfterCallIsShown", true)?.apply()

        //assign components from layout (xml)
        nativeFieldText = view.findViewById(R.id.block_number_status_text)
        blockCallerSwitch = view.findViewById(R.id.block_caller_switch)
        settingsTextLayout = view.findViewById(R.id.go_to_settings_text_layout)
        settingsText = view.findViewById(R.id.go_to_settings_text)
        //check if call log permissions are allowed
        displayGoToSettingsText()

        // The lookup runs only for a non-empty number when isCallScreeningNeeded is false, meaning
        // below Android Q or the call-screening role is held. In any other case no click listener
        // is attached here.
        getCallData(context)?.let { callData ->
            if (shouldObserveCall && callData.phone?.isNotEmpty() == true && !isCallScreeningNeeded()) {
                //make the status text and the switch active
                nativeFieldText?.setTextColor(context.getColor(R.color.white))
                blockCallerSwitch?.isClickable = true
                // only observe the call once
                shouldObserveCall = false
                // compare the current number with the blacklist entries to show its state
                isBlockedJob = CoroutineScope(Dispatchers.IO).launch {
                    // Each entry is split on ';' and its second field is compared with element 0
                    // of getSplitNumber for the call's number. For example, entry "a;5551234"
                    // matches when that element is "5551234". Entries with fewer than two fields
                    // are skipped, and once isBlocked is true it stays true.
                    CalldoradoBlocking.getBlacklistEntries { arrayList ->
                        var isBlocked = false
                        for (number in arrayList) {
                            val split = number.split(";")
                            if (split.size >= 2) {
                                isBlocked = isBlocked || split[1] == CalldoradoBlocking.getSplitNumber(callData.phone)[0]
                            }
                        }
                        // Views are changed only from this Dispatchers.Main coroutine, not from
                        // the IO context the callback runs in.
                        isBlockedJob = CoroutineScope(Dispatchers.Main).launch {
                            if (isBlocked) {
                                blockCallerSwitch?.isChecked = true
                                nativeFieldText?.text = context.getString(R.string.blocked)
                                nativeFieldText?.setTextColor(context.getColor(R.color.white))
                            } else {
                                nativeFieldText?.text = context.getString(R.string.not_blocked)
                                blockCallerSwitch?.isChecked = false
                                nativeFieldText?.setTextColor(context.getColor(R.color.gray))
                            }
                        }
                    }
                    // By the time the listener fires, isChecked already holds the switch's new
                    // state, so checked means the user asked to block.
                    blockCallerSwitch?.setOnClickListener {
                        if (blockCallerSwitch?.isChecked == true) {
                            blockNumber(callData)
                            // blockNumber unchecks the switch when it fails, so this re-check
                            // shows "blocked" only after a successful block.
                            if (blockCallerSwitch?.isChecked == true) {
                                nativeFieldText?.text = context.getString(R.string.blocked)
                                nativeFieldText?.setTextColor(context.getColor(R.color.white))
                            }
                        } else {
                            unBlockNumber(callData)
                            // unBlockNumber has already set the not-blocked text; this branch only
                            // fixes the switch state and the gray color.
                            blockCallerSwitch?.isChecked = false
                            nativeFieldText?.setTextColor(context.getColor(R.color.gray))
                        }
                    }
                }
            }
        }
        return view as ViewGroup
    }

    /**
     * Shows the settings prompt if the call log permission isn't granted
     * or no number is available for the call
     */
    private fun displayGoToSettingsText() {
        // Without READ_CALL_LOG, the prompt's text and its link to this app's system settings page
        // are set up.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            settingsTextLayout?.visibility = View.VISIBLE
            settingsText?.text = HtmlCompat.fromHtml(
                context.getString(R.string.please_go_to_settings_and_enable_the_call_log_permission_before_proceeding),
                0
            )
            settingsText?.setOnClickListener {
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:weldavex.phoneblocker")
                    )
                        .addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                )
            }
        } else {
            //get call data to check if its currently loading or if it has stored information
            val callData = getCallData(context)
            // With the permission granted but no number known, the prompt layout is shown without
            // the text or click handler set in the other branch.
            if (callData.phone == null || callData.phone.length == 0
            ) {
                settingsTextLayout?.visibility = View.VISIBLE

            } else {
                settingsTextLayout?.visibility = View.GONE
            }
        }
    }


    /**
     * Stores the number in two places: the SDK blacklist and the app's user list. Contacts keep
     * their display name, other numbers get an empty name, and every entry uses the first manual
     * reason and the current time.
     */
    private fun blockNumber(callData: CallData) {
        try {
            val defaultReason =
                context.resources.getStringArray(R.array.manual_phonenumber_reasons)
            val newUser: User
            if (callData.isInContacts) {
                newUser = User(
                    callData.contactViewName, callData.phone, System.currentTimeMillis(),
                    0, defaultReason[0], 0, true
                )
            } else {
                newUser = User(
                    "", callData.phone,
                    System.currentTimeMillis(), 0, defaultReason[0], 0, true
                )
            }
            val splitNumber = CalldoradoBlocking.getSplitNumber(callData.phone)
            // The SDK entry takes element 1 of the split number first and element 0 second.
            CalldoradoBlocking.addBlackListEntry(
                splitNumber[1],
                splitNumber[0],
                callData.contactViewName
            )
            SharedPreference(context).addUser(newUser)
            currentlyBlockedUsers = SharedPreference(context).getUsers()
            nativeFieldText?.text = context.getString(R.string.blocked)
        } catch (e: Exception) {
            e.printStackTrace()
            blockCallerSwitch?.isChecked = false
            nativeFieldText?.text = context.getString(R.string.not_blocked)
            nativeFieldText?.setTextColor(context.getColor(R.color.gray))
        }
    }

    /**
     * Deletes the SDK blacklist entry and asks SharedPreference to remove a User built with the
     * same fields that blockNumber uses. The timestamp is new, so it differs from the stored one.
     */
    private fun unBlockNumber(callData: CallData) {
        val defaultReason =
            context.resources.getStringArray(R.array.manual_phonenumber_reasons)

        val splitNumber = CalldoradoBlocking.getSplitNumber(callData.phone)

        val newUser: User = if (callData.isInContacts) {
            User(
                callData.contactViewName, callData.phone, System.currentTimeMillis(),
                0, defaultReason[0], 0, true
            )
        } else {
            User(
                "", callData.phone,
                System.currentTimeMillis(), 0, defaultReason[0], 0, true
            )
        }
        // The SDK entry is deleted only when getSplitNumber returned an array, with the same
        // element order used when blocking.
        if (splitNumber != null) {
            CalldoradoBlocking.deleteBlackListEntry(splitNumber[1], splitNumber[0])
            Log.d(TAG, "deleted ${splitNumber[0]} : ${splitNumber[1]}")
        }
        SharedPreference(context).removeUsers(newUser)
        currentlyBlockedUsers = SharedPreference(context).getUsers()
        Log.d(TAG, "currentlyBlockedUsers $currentlyBlockedUsers")
        nativeFieldText?.text = context.getString(R.string.not_blocked)
    }

    /**
     * Returns false below Android Q. From Q on, it returns true unless the call-screening role is
     * both available and held by this app. Any exception gives false, which lets getRootView go
     * ahead with the lookup.
     */
    private fun isCallScreeningNeeded(): Boolean {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return false
            } else {
                val roleManager: RoleManager =
                    context.getSystemService(RoleManager::class.java)
                return !(roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) &&
                        roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
