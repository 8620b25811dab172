/*
 * Holds three nullable fields with the same names and types as CoverageInternalRaw.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

data class FlushInternalRaw(
        val d: Int?,
        val gdprcountry: Boolean?,
        val countryOpen: Boolean?
)
