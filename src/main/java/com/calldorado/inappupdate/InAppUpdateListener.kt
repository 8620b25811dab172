/*
 * Contract for starting an update check and placing its snackbar.
 */
package com.calldorado.inappupdate

import android.view.ViewGroup

interface InAppUpdateListener {

    fun checkForUpdate()

    fun setSnackBarContainerView(view: ViewGroup)

    fun setSnackBarAnchorView(view: ViewGroup)

}
