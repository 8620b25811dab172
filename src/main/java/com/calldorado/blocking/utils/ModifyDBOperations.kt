/*
 * The two kinds of database change, an insert or a delete, and a check that changes nothing.
 */
package com.calldorado.blocking.utils

enum class ModifyDBOperations {
    INSERT,
    DELETE,
    CHECK,
}
