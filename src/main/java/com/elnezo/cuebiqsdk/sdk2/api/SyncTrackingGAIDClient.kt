/*
 * Reports an advertising ID's consent status: the status becomes a raw model, is serialized to
 * JSON and wrapped in a POST carrying the app key header, then sent through a RestClient that
 * ignores the response text. Each step returns QTry, so a serialization failure stops before any
 * network call.
 */
package com.elnezo.cuebiqsdk.sdk2.api

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.ElnezoGsonParser
import com.elnezo.cuebiqsdk.sdk2.JsonParser
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.elnezo.cuebiqsdk.sdk2.models.rawserver.TrackingGAIDRaw
import com.elnezo.cuebiqsdk.utils.Utils
import kotlin.jvm.JvmStatic
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class SyncTrackingGAIDClient(private val syncApiHelper: RestClient, private val jsonParser: JsonParser) {
    companion object {
        @JvmStatic
        fun standard(okHttpClient: OkHttpClient): SyncTrackingGAIDClient = let {
            val syncApiHelper = SyncRestClient(okHttpClient)
            val jsonParser = ElnezoGsonParser(Utils.GSON)

            SyncTrackingGAIDClient(syncApiHelper, jsonParser)
        }
    }

    private fun buildRequest(trackingGAIDRaw: TrackingGAIDRaw, gaid: String, appKey: String): QTry<Request, ElnezoError> {
        return jsonParser.fromObjectToJson(trackingGAIDRaw, TrackingGAIDRaw::class.java)
                .map { RequestBody.create(MediaType.parse("application/json; charset=utf-8"), it) }
                .map({ requestBody ->
                    Request.Builder()
                            .post(requestBody)
                            .header("x-beintoo-auth", appKey)
                })
                .map { builder ->
                    val url = HttpUrl.Builder()
                            .scheme("https")
                            .host("in.sdk-service.example")
                            .addEncodedPathSegments("devices/" + gaid + "/permissions/advertising/platform/ANDROID")
                            .build()

                    builder.url(url).build()
                }
    }

    /**
     * Succeeds with Unit only when the server answers 2xx with a readable non-null body.
     */
    fun executeCall(gaid: String, gaidStatus: GAID.Status, appKey: String): QTry<Unit, ElnezoError> {
        return buildRequest(TrackingGAIDRaw.buildFrom(gaidStatus), gaid, appKey)
                .flatMap({ syncApiHelper.executeSyncCall(it, SyncRestClient.ignoreServerOutput()) })
    }
}
