/*
 * Three call states: idle, off hook and ringing.
 */
package com.calldorado.blocking.utils

enum class PhoneState {
    IDLE,
    OFFHOOK,
    RINGING
}
