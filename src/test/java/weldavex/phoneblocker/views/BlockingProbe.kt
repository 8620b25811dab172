package weldavex.phoneblocker.views

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.BlockingTestSupport
import com.calldorado.blocking.CalldoradoBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import weldavex.phoneblocker.R

/** Test helper: starts the blocking library as the app does (BlockingTestSupport) and reads the state the app set. */
object BlockingProbe {
    @JvmStatic
    fun init(app: Application) = BlockingTestSupport.start(app)

    @JvmStatic
    fun state(): BlockingState =
        BlockingState.valueOf(CalldoradoBlocking.mDependencyManager.mPreferencesManager.getValue("blockingState", BlockingState.DISABLED.name))

    @JvmStatic
    fun contactsBlocked(): Boolean =
        CalldoradoBlocking.mDependencyManager.mPreferencesManager.getValue("shouldBlockContacts", false)

    /** The blacklist entries ("prefix;number;name", sorted) once the library's background writes show this many. */
    @JvmStatic
    fun blacklist(size: Int): List<String> {
        BlockingTestSupport.waitFor { BlockingTestSupport.blacklist().size >= size }
        return BlockingTestSupport.blacklist().sorted()
    }

    /** The number-starting-with entries once the library's background writes show some. */
    @JvmStatic
    fun numbersStartingWith(): List<String?> {
        val read = { BlockingTestSupport.io { CalldoradoBlocking.mDependencyManager.mBlockingNumberStartingWithDao.getBlockedNumberStartingWithList() } }
        BlockingTestSupport.waitFor { read().isNotEmpty() }
        return read().map { it.blockNumberStartingWith }
    }

    /** Types a number on the Blocked numbers screen and confirms it, as the user does (a reason dialog follows a number). */
    @JvmStatic
    fun type(activity: BlackListActivity, number: String) {
        activity.findViewById<android.view.View>(R.id.constraint_bottom).performClick()
        val typeDialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        typeDialog.findViewById<EditText>(R.id.dialog_add_et).setText(number)
        typeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
