/*
 * Gathers the Requirements a consent sync needs from four sources: standard device and app data,
 * the stored GAID, the current locale and the app key.
 */
package com.elnezo.cuebiqsdk.sdk2.regulation

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.SDKStatusAccessor
import com.elnezo.cuebiqsdk.sdk2.SdkContext
import com.elnezo.cuebiqsdk.sdk2.current
import com.elnezo.cuebiqsdk.sdk2.models.retrieveStandardRequirements
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID

internal fun checkRequirements(sdkContext: SdkContext,
                               sdkStatusAccessor: SDKStatusAccessor): QTry<Requirements, ElnezoError> {
    // All four results are combined, and their errors are merged pairwise, so a single failure can
    // report several problems at once, for example both a missing locale and a missing app key. A
    // GAID in any state other than Available counts as unavailable, and a null locale or app key
    // becomes its own error.
    return QTry.zipMerge(
                    retrieveStandardRequirements(),
                    (sdkStatusAccessor.get().consent.gaid as? GAID.Available)?.let { QTry.success(it) } ?: QTry.failure(ElnezoError.gaidUnavailable()),
                    current.locale()?.toString()?.let { QTry.success(it) } ?: QTry.failure(ElnezoError.missingMandatoryParam("Locale")),
                    sdkContext.appKey?.let { QTry.success(it) } ?: QTry.failure(ElnezoError.missingAppKey()),
                    { _requirementsErr1, _requirementsErr2 -> _requirementsErr1.merge(_requirementsErr2) }
            )
            .map {
                (_requirements1, _gaid, _locale, _appKey) ->
                Requirements(_gaid.gaid, _requirements1.packageName,
                        _requirements1.appVersion, _requirements1.elnezoSDKVersion,
                        _requirements1.osVersion, _locale, _appKey
                )
            }
}
