package com.calldorado.inappupdate

import com.google.android.play.core.install.model.AppUpdateType

/**
 * The two kinds of Play in-app update: value is Play's AppUpdateType, requestCode tells their
 * results apart in onActivityResult.
 */
enum class InAppUpdateType(val value: Int, val requestCode: Int) {
    IMMEDIATE(AppUpdateType.IMMEDIATE, 5301),
    FLEXIBLE(AppUpdateType.FLEXIBLE, 5302)
}
