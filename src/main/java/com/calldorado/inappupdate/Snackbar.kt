/*
 * A bottom bar built on the Material transient bar, whose whole layout comes from SnackbarView.
 * make() creates the view, sets the text and duration and can anchor the bar; callers then chain
 * setAction1 or setAction2 before showing it. Each setter only forwards to the content view.
 */
package com.calldorado.inappupdate

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar

class Snackbar(
    parent: ViewGroup,
    val content: SnackbarView
) : BaseTransientBottomBar<Snackbar>(parent, content, content) {

    companion object {
        fun make(message: String, containerView: ViewGroup, anchorView: ViewGroup?, duration: Int): Snackbar {
            val contentView = SnackbarView(containerView.context)
            val snackbar = Snackbar(containerView, contentView).setText(message).setDuration(duration)

            // Without an anchor the bar sits at the bottom of the container; with one it is placed
            // above that view.
            if(anchorView != null){
                snackbar.setAnchorView(anchorView)
            }

            return snackbar
        }
    }

    /**
     * Clears the bar's default background and padding so that only the inflated layout's own look
     * shows.
     */
    init {
        getView().setBackgroundColor(
            ContextCompat.getColor(getView().context, android.R.color.transparent)
        )
        getView().setPadding(0, 0, 0, 0)
    }

    fun setText(text: String): Snackbar {
        content.setText(text)
        return this
    }

    fun setText(textRes: Int) {
        content.setText(textRes)
    }

    fun setAction1(text: String, action: ((view: View) -> Unit)): Snackbar {
        content.setAction1(text, action)
        return this
    }

    fun setAction1(textRes: Int, action: ((view: View) -> Unit)): Snackbar {
        content.setAction1(textRes, action)
        return this
    }

    fun setAction2(text: String, action: ((view: View) -> Unit)): Snackbar {
        content.setAction2(text, action)
        return this
    }

    fun setAction2(textRes: Int, action: ((view: View) -> Unit)): Snackbar {
        content.setAction2(textRes, action)
        return this
    }
}
