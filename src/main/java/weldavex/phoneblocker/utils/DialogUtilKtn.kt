/*
 * Shows a single-choice dialog for picking how incoming calls are blocked, with the stored
 * blocking method from SharedPreference preselected. The list listener keeps the tapped item in a
 * local variable. That index reaches the caller's callback only when the positive button is
 * pressed. Cancelling just dismisses the dialog and calls neither callback method.
 */
package weldavex.phoneblocker.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat

import weldavex.phoneblocker.R

object DialogUtilKtn {

    /**
     * Choice indexes follow the order of the choices array: 0 is hang up and 1 is mute, so the
     * stored value is read as one of these indexes.
     */
    fun chooseBlockingMethodDialog(context: Context, onChoiceDialogClickCallback: OnChoiceDialogClickCallback) {
        val choices = arrayOf<CharSequence>(context.getString(R.string.hang_up), context.getString(R.string.mute))
        val blockingMethod = SharedPreference(context).blockingMethod
        // Starts at the item shown as checked, so confirming without a new selection keeps it
        var choiceItem = blockingMethod
        AlertDialog.Builder(context, R.style.DialogLayout)
                .setTitle(R.string.how_to_block_incoming_calls)
                .setSingleChoiceItems(choices, blockingMethod, { _, which ->
                    choiceItem = which
                })
                .setPositiveButton(HtmlCompat.fromHtml("<font color='#8288d1'>${context.getString(R.string.ok)}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY), DialogInterface.OnClickListener { dialogInterface, _ ->
                    onChoiceDialogClickCallback.onPositiveClick(dialogInterface, choiceItem)
                })
                .setNegativeButton(HtmlCompat.fromHtml("<font color='#8288d1'>${context.getString(R.string.cancel)}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY), DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }).show()
    }


    /**
     * Lets the caller receive the dialog result; onPositiveClick is given the index of the
     * confirmed item together with the dialog, so it can dismiss it.
     */
    interface OnChoiceDialogClickCallback {
        fun onNegativeClick(dialogInterface: DialogInterface)
        fun onPositiveClick(dialogInterface: DialogInterface, choice: Int)
    }

}
