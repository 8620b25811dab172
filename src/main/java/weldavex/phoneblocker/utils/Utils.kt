/*
 * Bundles stateless helpers for the phone blocker: a location-feature notice dialog, a
 * background-location prompt, moving a map view's button, phone number cleanup and reading phone
 * numbers from contacts. The class holds no fields, so each method depends only on its arguments.
 * The two dialog methods only build and show UI. The permission request or settings screen reports
 * back to the calling Activity under the given requestCode.
 */
package weldavex.phoneblocker.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import weldavex.phoneblocker.R
import weldavex.phoneblocker.location_permission.BackgroundLocationDialog

class Utils {

    fun locationFeatureDialog(context: Context) {

        val dialog = Dialog(context)
        // No title bar, and not cancelable, so back presses and outside touches leave it open;
        // only the two buttons below dismiss it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.new_location_feature_dialog)

        dialog.findViewById<TextView>(R.id.dialog_head).apply {
            text = context.getString(R.string.location_feature)
        }

        dialog.findViewById<TextView>(R.id.dialog_body).apply {
            text = context.getString(R.string.location_feature_dialog_content)
        }

        val okButton = dialog.findViewById<TextView>(R.id.ok_btn)
        val cancelButton = dialog.findViewById<TextView>(R.id.cancel_btn)

        // if OK button is clicked, close the custom dialog
        okButton.setOnClickListener {
            dialog.dismiss()
        }

        // if Cancel button is clicked, close the custom dialog
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    fun backgroundLocationDialog(
        context: Activity,
        fragmentManager: FragmentManager,
        onCancelClicked: () -> Unit,
        wasDenied: Boolean,
        permissions: Array<String>,
        requestCode: Int
    ) {
        // The trailing lambda is handed to BackgroundLocationDialog together with onCancelClicked;
        // when run, it picks between the settings screen and a runtime request.
        val backgroundPermissionLocationDialog = BackgroundLocationDialog(onCancelClicked) {
            // After an earlier denial the runtime prompt may not appear again, so the user is sent
            // to this app's details page in system settings instead.
            if (wasDenied) {

                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivityForResult(intent, requestCode)
            } else {
                // Activity.requestPermissions needs API 23 or later; the outcome arrives in
                // onRequestPermissionsResult with this requestCode.
                context.requestPermissions(permissions, requestCode)
            }
        }
        backgroundPermissionLocationDialog.show(fragmentManager, "LocationDialog")
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun myLocationButtonPosition(mMapView: View) {

        // Looks up id 1 inside the map view, takes its parent, then finds id 2 under that parent;
        // a failed lookup throws.
        val myLocButtonOnMap =
            mMapView.findViewById<View>(Integer.parseInt("1")).parent as View
        val myLocationButton = myLocButtonOnMap.findViewById<View>(Integer.parseInt("2"))

        // The cast requires the button to sit in a RelativeLayout, otherwise ClassCastException is
        // thrown.
        val rlp = myLocationButton.layoutParams as RelativeLayout.LayoutParams
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)

        // Arguments are left, top, right, bottom in pixels: 170 below the top edge and 50 from the
        // right.
        rlp.setMargins(0, 170, 50, 0)
    }

    /**
     * Keeps only digits and plus signs. For example, "+1 (555) 123-4567" becomes "+15551234567",
     * and input with no digits or plus gives an empty string.
     */
    fun normalizePhoneNumber(s: String): String {
        val numberRegex = "[^0123456789+]".toRegex()
        val normalized = s.replace(numberRegex, "")
        return normalized
    }

    /**
     * Needs contact read permission. Numbers come back as stored, not normalized, with duplicates
     * kept; a null cursor yields an empty list.
     */
    @SuppressLint("Range")
    fun getNumberContacts(context: Context): ArrayList<String> {

        val projection =
            arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER)

        val phoneNumbers = arrayListOf<String>()
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        // use closes the cursor even when reading a row throws.
        cursor?.use {
            val idIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val numberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

            while (it.moveToNext()) {
                val id = it.getLong(idIndex)
                // A null number becomes empty so the check below skips it.
                val number: String = it.getString(numberIndex) ?: ""

                Log.d("Util", "Phone number: $number")
                if (!TextUtils.isEmpty(number) && android.util.Patterns.PHONE.matcher(number).matches()) {
                    phoneNumbers.add(number)
                }
            }
        }

        return phoneNumbers
    }
}
