/*
 * Hosts BackgroundLocationDialogView as a transparent, untitled dialog and forwards its two
 * buttons to the constructor callbacks, dismissing after either one. Because onDestroy also
 * invokes onCancelClicked, the cancel callback runs whenever the fragment is destroyed, not only
 * on a cancel tap.
 */
package weldavex.phoneblocker.location_permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import weldavex.phoneblocker.R

class BackgroundLocationDialog(
    private val onCancelClicked: () -> Unit = {},
    private val onSettingsClicked: () -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again after a rotation or a restored process, without the callbacks: it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(
            STYLE_NO_TITLE,
            R.style.transParentPopupDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_background_location, container, false)
        view.findViewById<BackgroundLocationDialogView>(R.id.backgroundLocationDialogView)
            .apply {
                // Tapping cancel runs onCancelClicked here and, through dismiss, again in
                // onDestroy, so it fires twice.
                onCancelClicked = { this@BackgroundLocationDialog.onCancelClicked(); dismiss() }
                onSettingsClicked = { this@BackgroundLocationDialog.onSettingsClicked(); dismiss() }
            }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after a settings tap as well, so onSettingsClicked is always followed by
        // onCancelClicked.
        onCancelClicked.invoke()
    }
}
