package com.calldorado.blocking

/**
 * Blocking mode passed to activateCallBlocking, whose default is BLACKLIST_BLOCKING.
 */
enum class BlockingState {
    DISABLED,

    /**
     * Call blocking is in whitelist mode
     */
    WHITELIST_BLOCKING,

    /**
     * Call blocking is in blacklist mode
     */
    BLACKLIST_BLOCKING;
}
