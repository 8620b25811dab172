/*
 * A closed set of states: none, available with a type, downloading with progress, or downloaded.
 */
package com.calldorado.inappupdate

sealed class InAppUpdateState {
    object NotAvailable : InAppUpdateState()
    data class Available(val type: InAppUpdateType) : InAppUpdateState()
    object Downloaded : InAppUpdateState()
    data class Downloading(val progress: Int) : InAppUpdateState()
}
