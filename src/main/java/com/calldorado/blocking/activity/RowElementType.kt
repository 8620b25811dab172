/*
 * Names three row element kinds: SWITCH, TEXT and NOTHING.
 */
package com.calldorado.blocking.activity

enum class RowElementType {
    SWITCH, TEXT, NOTHING
}
