/*
 * Reports a known location-services status for one device and package to the service as a JSON
 * POST. executeCall maps LocationStatus.Known into LocationStatusRaw. buildRequest serialises it
 * and attaches the appKey auth header and the device path, and the RestClient sends it. The result
 * is Unit on success or an ElnezoError from whichever step failed.
 */
package com.elnezo.cuebiqsdk.sdk2.api

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.ElnezoGsonParser
import com.elnezo.cuebiqsdk.sdk2.JsonParser
import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationStatus
import com.elnezo.cuebiqsdk.sdk2.models.rawserver.LocationStatusRaw
import com.elnezo.cuebiqsdk.utils.Utils
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class SyncLocationStatusClient (private val syncApiHelper: RestClient, private val jsonParser: JsonParser){
    /**
     * The URL differs from the consent client's only in the locationservices path segment, with
     * gaid and packageName inserted as given.
     */
    private fun buildRequest(locationStatusRaw: LocationStatusRaw, gaid: String, packageName: String, appKey: String): QTry<Request, ElnezoError> {
        return jsonParser.fromObjectToJson(locationStatusRaw, LocationStatusRaw::class.java)
                .map { RequestBody.create(MediaType.parse("application/json; charset=utf-8"), it) }
                .map { Request.Builder().post(it).header("x-beintoo-auth", appKey) }
            .map {
                it.url(HttpUrl.Builder()
                    .scheme("https")
                    .host("in.sdk-service.example")
                    .addEncodedPathSegments("devices/${gaid}/permissions/locationservices/platform/ANDROID/package/$packageName")
                    .build()
                ).build()
            }
    }

    fun executeCall(locationStatus: LocationStatus.Known, gaid: String, packageName: String, appKey: String): QTry<Unit, ElnezoError> {
        return buildRequest(LocationStatusRaw.fromLocationService(locationStatus), gaid, packageName, appKey)
            .flatMap { syncApiHelper.executeSyncCall(it, SyncRestClient.ignoreServerOutput()) }
    }

    companion object {
        @JvmStatic
        fun standard(okHttpClient: OkHttpClient) = SyncLocationStatusClient(
                SyncRestClient(okHttpClient),
                ElnezoGsonParser(Utils.GSON)
        )
    }
}
