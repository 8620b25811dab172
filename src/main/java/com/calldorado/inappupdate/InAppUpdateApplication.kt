package com.calldorado.inappupdate

/**
 * Application implements this interface to get InAppUpdateManager instance
 */
interface InAppUpdateApplication {
    /**
     * Manager instance the application exposes for in-app updates.
     */
    val inAppUpdateManager: InAppUpdateManager
}
