/*
 * Wraps the nullable coverage fields that fromRawToModel turns into a Coverage.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

data class CoverageRawResponse(
        val cs: CoverageInternalRaw
)
