/*
 * Inflates a text label and two action buttons into itself and fills them when asked. Each setter
 * finds its child by id, so the layout must hold text, action1Button and action2Button. The
 * resource-id overloads resolve the string and pass it to the String versions. The view also
 * serves as the bar's animation callback.
 */
package com.calldorado.inappupdate

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback

@SuppressLint("ViewConstructor")
class SnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    init {
        inflate(context, R.layout.snack_bar_view, this)
    }

    fun setText(text: String): SnackbarView {
        findViewById<TextView>(R.id.text).text = text
        return this
    }

    fun setText(textRes: Int) {
        setText(context.getString(textRes))
    }

    /**
     * Replaces any earlier click listener, sets the label and makes the button visible.
     */
    fun setAction1(text: String, action: (view: View) -> Unit): SnackbarView {
        val button = findViewById<Button>(R.id.action1Button)
        button.setOnClickListener(action)
        button.text = text
        button.visibility = View.VISIBLE
        return this
    }

    fun setAction1(textRes: Int, action: (view: View) -> Unit): SnackbarView {
        setAction1(context.getString(textRes), action)
        return this
    }

    /**
     * Works like setAction1 but on the second button.
     */
    fun setAction2(text: String, action: (view: View) -> Unit): SnackbarView {
        val button = findViewById<Button>(R.id.action2Button)
        button.setOnClickListener(action)
        button.text = text
        button.visibility = View.VISIBLE
        return this
    }

    fun setAction2(textRes: Int, action: (view: View) -> Unit): SnackbarView {
        setAction2(context.getString(textRes), action)
        return this
    }

    /**
     * Left empty, so the inner content gets no animation of its own when the bar appears.
     */
    override fun animateContentIn(delay: Int, duration: Int) {
    }

    /**
     * Also empty, so the content gets no animation of its own when the bar hides.
     */
    override fun animateContentOut(delay: Int, duration: Int) {
    }


}
