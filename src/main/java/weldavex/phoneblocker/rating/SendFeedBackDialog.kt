/*
 * A dialog without a title that collects written feedback for a given rating. Submit with text
 * opens an email chooser that carries the text and device and app details. Submit with empty text
 * only shows a thank-you toast. Both Submit and Cancel close the dialog. The chooser starts from
 * the context passed to setRateSharedPreferenceContext, with request code 5, so an Activity must
 * be set before text is submitted.
 */
package weldavex.phoneblocker.rating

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

class SendFeedBackDialog(context: Context, val rating: Int) : Dialog(context),
        View.OnClickListener {

    private lateinit var buttonCancel: TextView
    private lateinit var buttonSubmit: TextView
    /**
     * Assigned in onCreate; onClick dereferences it with !!, so it must not run before the dialog
     * is created.
     */
    private var feedBackEditText: EditText? = null
    /**
     * Cast to Activity when sending, so a null value or a non-Activity context makes a submit with
     * text throw.
     */
    private var sharedPreferenceContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.feedback_dialog)
        buttonSubmit = findViewById<TextView>(R.id.submitBtn)
        buttonCancel = findViewById<TextView>(R.id.cancelBtnFeedback)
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
                // The text is not trimmed, so input made only of spaces still counts as feedback
                // and goes to email.
                if (feedBackEditText!!.text.toString().length > 0) {
                    sendFeedbackToEmail(feedBackEditText!!.text.toString())
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.feedback_submitted_thank_you),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Runs after either branch, so the dialog closes while the chooser opens.
                dismiss()
            }
            R.id.cancelBtnFeedback -> dismiss()
            else -> {}
        }
    }

    private fun sendFeedbackToEmail(feedBack: String) {
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; recipient, subject
        // and body travel as extras.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")

        val to = arrayOf("feedback@mail.example")

        intent.putExtra(Intent.EXTRA_EMAIL, to)
        intent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.get_intouch))
        intent.putExtra(
            Intent.EXTRA_TEXT, "$feedBack\n\n${Util.getDeviceAndApplicationInfo(context)}"
        )

        (sharedPreferenceContext as Activity).startActivityForResult(
                Intent.createChooser(intent, context.getString(R.string.send_email)),
                5
        )
    }


}
