/*
 * Compound view for the background-location explanation. It inflates its layout, looks up its
 * children, and picks the description and visible step elements by Android version. Its two
 * callback properties install click listeners on the settings and cancel buttons only when
 * assigned, so the host must set them after construction.
 */
package weldavex.phoneblocker.location_permission

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import weldavex.phoneblocker.R
import weldavex.phoneblocker.getHtmlText

class BackgroundLocationDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var option4Container: LinearLayout
    private lateinit var cardView2: CardView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var settingsButton: TextView
    private lateinit var cancelButton: TextView

    private lateinit var handIcon: ImageView
    private lateinit var number1Icon: TextView
    private lateinit var number2Icon: TextView

    /**
     * The initial `{}` writes the backing field directly and bypasses the setter, so no listener
     * exists until the property is assigned; assigning null leaves a listener that does nothing.
     */
    var onSettingsClicked: (() -> Unit)? = {}
        set(value) {
            settingsButton.setOnClickListener { value?.invoke() }
            field = value
        }
    var onCancelClicked: (() -> Unit)? = {}
        set(value) {
            cancelButton.setOnClickListener { value?.invoke() }
            field = value
        }

    /**
     * The layout must be inflated into this view before any findViewById, or the lateinit fields
     * stay unset and later access throws.
     */
    init {
        View.inflate(context, R.layout.dialog_background_location_view, this)
        option4Container = findViewById(R.id.option4Container)
        cardView2 = findViewById(R.id.cardView2)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        settingsButton = findViewById(R.id.settingsButton)
        cancelButton = findViewById(R.id.cancelButton)
        handIcon = findViewById(R.id.handIcon)
        number1Icon = findViewById(R.id.number1Icon)
        number2Icon = findViewById(R.id.number2Icon)

        val appName = context.getString(R.string.location_dialog_featurename)

        // API 31 and up shows every element with the Android 12 text. API 30 hides cardView2 and
        // the hand and number icons but keeps option4Container, and API 29 hides option4Container
        // too. Below 29 no branch runs and the layout's own description stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            descriptionView.text = context.getHtmlText(R.string.location_dialog_text_android_12, appName)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                cardView2.visibility = View.GONE
                handIcon.visibility = View.GONE
                number1Icon.visibility = View.GONE
                number2Icon.visibility = View.GONE

                descriptionView.text = context.getHtmlText(R.string.location_dialog_text_android_11_10, appName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cardView2.visibility = View.GONE
                option4Container.visibility = View.GONE
                handIcon.visibility = View.GONE
                number1Icon.visibility = View.GONE
                number2Icon.visibility = View.GONE

                descriptionView.text = context.getHtmlText(R.string.location_dialog_text_android_11_10, appName)
            }
        }
    }


}
