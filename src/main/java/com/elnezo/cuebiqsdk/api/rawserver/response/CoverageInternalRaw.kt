/*
 * Holds three nullable coverage fields that fromRawToModel checks before use.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

data class CoverageInternalRaw(
        val d: Int?,
        val gdprcountry: Boolean?,
        val countryOpen: Boolean?
)
