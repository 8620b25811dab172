/*
 * Generic confirmation dialog. The constructor supplies the title, the description, and optional
 * texts and callbacks for two buttons, and onCreateView copies them onto LocationDialogView. Each
 * button runs its callback, if any, and then dismisses. onDestroy invokes the negative callback
 * unconditionally, so callers receive it on every close, including after a positive tap.
 */
package weldavex.phoneblocker.location_permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import weldavex.phoneblocker.R

class LocationDialog(
    private val title: CharSequence = "",
    private val description: CharSequence = "",
    private val negativeButtonText: CharSequence? = null,
    private val positiveButtonText: CharSequence? = null,
    private val onNegativeButtonClicked: (() -> Unit)? = null,
    private val onPositiveButtonClicked: (() -> Unit)? = null
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again after a rotation or a restored process, without the callbacks: it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.transParentPopupDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_location, container, false)
        view.findViewById<LocationDialogView>(R.id.locationDialogView)
            .apply {
                title = this@LocationDialog.title
                description = this@LocationDialog.description
                negativeButtonText = this@LocationDialog.negativeButtonText
                // The button still dismisses when no callback was given, because of the null-safe
                // invoke.
                onNegativeButtonClicked = { this@LocationDialog.onNegativeButtonClicked?.invoke(); dismiss() }
                positiveButtonText = this@LocationDialog.positiveButtonText
                onPositiveButtonClicked = { this@LocationDialog.onPositiveButtonClicked?.invoke() ; dismiss() }
            }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // After a positive tap this runs as well, so both callbacks fire, and a negative tap fires
        // the negative callback twice.
        onNegativeButtonClicked?.invoke()
    }
}
