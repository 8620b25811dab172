/*
 * Shows a permission-style dialog by inflating a fixed layout into itself and keeping references
 * to its title, description and two buttons. Each public property's setter pushes the new value
 * straight into the matching child view and also stores it. Setting button text to null hides that
 * button, and assigning a click handler replaces that button's listener. Setters run only on
 * assignment, so the layout's own texts and visibility stay in place until a property is set.
 */
package weldavex.phoneblocker.location_permission

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import weldavex.phoneblocker.R

class LocationDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val settingsButton: TextView
    private val cancelButton: TextView

    init {
        // Passing this as the parent attaches the inflated layout as children of this FrameLayout,
        // so the lookups below search this view; they must finish before any setter touches the
        // views.
        val rootView = View.inflate(context, R.layout.dialog_location_view, this)
        titleView = rootView.findViewById(R.id.title)
        descriptionView = rootView.findViewById(R.id.description)
        settingsButton = rootView.findViewById(R.id.settingsButton)
        cancelButton = rootView.findViewById(R.id.cancelButton)
    }

    var title: CharSequence = ""
        set(value) {
            titleView.text = value
            field = value
        }

    var description: CharSequence = ""
        set(value) {
            descriptionView.text = value
            field = value
        }

    /**
     * A non-null value sets the text and shows the button; null makes it GONE, so it takes no
     * space in the layout.
     */
    var positiveButtonText: CharSequence? = null
        set(value) {
            if (value != null) {
                settingsButton.text = value
                settingsButton.visibility = VISIBLE
            } else {
                settingsButton.visibility = GONE
            }
            field = value
        }

    var negativeButtonText: CharSequence? = null
        set(value) {
            if (value != null) {
                cancelButton.text = value
                cancelButton.visibility = VISIBLE
            } else {
                cancelButton.visibility = GONE
            }
            field = value
        }

    var onPositiveButtonClicked: (() -> Unit)? = null
        set(value) {
            // The listener captures the new handler; assigning null leaves the button clickable
            // but it does nothing.
            settingsButton.setOnClickListener { value?.invoke() }
            field = value
        }

    var onNegativeButtonClicked: (() -> Unit)? = null
        set(value) {
            cancelButton.setOnClickListener { value?.invoke() }
            field = value
        }

}
