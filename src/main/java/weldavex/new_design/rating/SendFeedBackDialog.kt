/*
 * Shows a title-less dialog where the user types feedback. Submitting non-empty text builds an
 * email intent carrying that text plus device and app details, then opens an email chooser through
 * the activity stored by setRateSharedPreferenceContext. Submitting empty text only shows a
 * thank-you toast. Either button closes the dialog. setRateSharedPreferenceContext must be given
 * an Activity before a non-empty submit, because the send step casts that context to Activity.
 */
package weldavex.new_design.rating

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import weldavex.phoneblocker.R

class SendFeedBackDialog(
    context: Context,
    val rating: Int
) : Dialog(context), View.OnClickListener {
    private var feedBackEditText: EditText? = null
    private lateinit var buttonSubmit: TextView
    private lateinit var buttonCancel: TextView
    /**
     * Set only through setRateSharedPreferenceContext. It is cast to Activity when sending, so a
     * null or non-Activity value makes that cast throw.
     */
    private var sharedPreferenceContext: Context? = null


    /**
     * The views are looked up here, so onClick and sendFeedbackToEmail depend on onCreate having
     * run first. That happens when the dialog is created for showing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.feedback_dialog)
        buttonSubmit = findViewById(R.id.submitBtn)
        buttonCancel = findViewById(R.id.cancelBtnFeedback)
        feedBackEditText = findViewById(R.id.feedbackText)
        buttonSubmit.setOnClickListener(this)
        buttonCancel.setOnClickListener(this)
    }

    fun setRateSharedPreferenceContext(context: Context?) {
        sharedPreferenceContext = context
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.submitBtn -> {
                // Empty input skips the email and only shows the thank-you toast. dismiss runs
                // after either branch.
                if (feedBackEditText!!.text.toString().isNotEmpty()) {
                    sendFeedbackToEmail(feedBackEditText!!.text.toString())
                } else Toast.makeText(
                    context,
                    context.getString(R.string.feedback_submitted_thank_you),
                    Toast.LENGTH_SHORT
                ).show()
                dismiss()
            }
            R.id.cancelBtnFeedback -> dismiss()
        }
    }

    private fun sendFeedbackToEmail(feedBack: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with mailto: data limits the chooser to apps that handle email. The
        // recipient goes in EXTRA_EMAIL.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.get_intouch))
        // The body is the typed feedback, a blank line, then the text from
        // Util.getDeviceAndApplicationInfo. Request code 5 is what the host activity receives in
        // onActivityResult.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            feedBack + "\n\n" + Util.getDeviceAndApplicationInfo(context)
        )
        (sharedPreferenceContext as Activity).startActivityForResult(
            Intent.createChooser(
                intent,
                context.getString(R.string.send_email)
            ), 5
        )
    }
}
