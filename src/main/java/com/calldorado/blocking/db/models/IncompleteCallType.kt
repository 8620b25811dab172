/*
 * Call kinds with the lowercase strings that history rows store.
 */
package com.calldorado.blocking.db.models

enum class IncompleteCallType(val value: String) {
    MISSED_CALL("missed_call"),
    NO_ANSWER("no_answer")
}
