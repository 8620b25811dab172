/*
 * Flattens the coverage flags, device id and os (default "a") into one map keyed f, id and os.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

internal data class CoverageQueryParameters(
    val flags: QueryParamFlags,
    val id: String,
    val os: String = "a"
) {

    val queryParamsMap: Map<String, String>
        get() = mapOf(
            flags.flags,
            "id" to id,
            "os" to os
        )

}
