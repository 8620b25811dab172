/*
 * Fetches the Google advertising ID and its limit-ad-tracking flag as a GAID. A thrown lookup, or
 * a null id or flag, ends in GAID.unavailable().
 */
package com.elnezo.cuebiqsdk.sdk2

import android.content.Context
import com.elnezo.cuebiqsdk.ElnezoSDKImpl
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.filterNotNull
import com.elnezo.cuebiqsdk.sdk2.extension.zip
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * One worker thread, so lookups from several callers run one after another.
 */
private val executorServiceForGAID = Executors.newSingleThreadExecutor()

/**
 * The caller's thread blocks on get() until the worker finishes. The flag is mapped to a
 * GAID.Status before the result is returned.
 */
fun getGoogleAID(context: Context): GAID = executorServiceForGAID.submit(Callable {
    return@Callable QTry.catching(
        errorTransformer = { ElnezoError.gaidUnavailable() },
        block = { AdvertisingIdClient.getAdvertisingIdInfo(context) }
    )
        .map { zip(it?.id, it?.isLimitAdTrackingEnabled) }
        .filterNotNull(ElnezoError.foundNullValue())
        .onSuccess { ElnezoSDKImpl.log("getGoogleAID -> GoogleAID: ${(it.component1())} isTrackingLimited: ${it.component2()}") }
        .map { GAID.available(it.component1(), GAID.Status.getGaidStatus(it.component2())) }
        .getOr { GAID.unavailable() }
}).get()
