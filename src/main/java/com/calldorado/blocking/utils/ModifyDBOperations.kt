/*
 * The two kinds of database change: an insert or a delete.
 */
package com.calldorado.blocking.utils

enum class ModifyDBOperations {
    INSERT,
    DELETE,
}
