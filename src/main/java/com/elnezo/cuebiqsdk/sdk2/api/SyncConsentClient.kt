/*
 * Sends an answered regulation consent to the service as a JSON POST. executeCall turns the
 * consent and the app, SDK, OS and locale details into RegulationConsentRaw. buildRequest
 * serialises that object and builds the request, and the injected RestClient sends it. Each step
 * is chained on QTry with map and flatMap, so a serialisation failure reaches the caller as an
 * ElnezoError.
 */
package com.elnezo.cuebiqsdk.sdk2.api

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.ElnezoGsonParser
import com.elnezo.cuebiqsdk.sdk2.JsonParser
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.sdk2.models.rawserver.RegulationConsentRaw
import com.elnezo.cuebiqsdk.utils.Utils
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class SyncConsentClient (
        private val syncApiHelper: RestClient,
        private val jsonParser: JsonParser) {

    /**
     * Builds a POST whose body is the JSON form of regulationConsentRaw, with appKey in an auth
     * header and a URL path made from gaid and packageName.
     */
    private fun buildRequest(regulationConsentRaw: RegulationConsentRaw, gaid: String, packageName: String, appKey: String): QTry<Request, ElnezoError> {
        return jsonParser.fromObjectToJson(regulationConsentRaw, RegulationConsentRaw::class.java)
                .map { RequestBody.create(MediaType.parse("application/json; charset=utf-8"), it) }
                .map { Request.Builder().post(it).header("x-beintoo-auth", appKey) }
                .map {
                    it.url(
                        HttpUrl.Builder()
                            .scheme("https")
                            .host("in.sdk-service.example")
                            .addEncodedPathSegments("devices/${gaid}/permissions/appspecific/platform/ANDROID/package/$packageName")
                            .build()
                    ).build()
                }
    }

    fun executeCall(regulationConsent: RegulationStatus.Answered, gaid: String, packageName: String, appVersion: String, sdkVersion: String, osVersion: String, locale: String, appKey: String): QTry<Unit, ElnezoError> {

        return buildRequest(RegulationConsentRaw.fromConsent(regulationConsent, appVersion, sdkVersion, osVersion, locale), gaid, packageName, appKey)
            .flatMap { syncApiHelper.executeSyncCall(it) { Unit.success() } }
    }

    companion object {
        /**
         * Wires a SyncRestClient over the given OkHttpClient together with the Gson-backed parser
         * from Utils.
         */
        @JvmStatic
        fun standard(okHttpClient: OkHttpClient) = SyncConsentClient(
                SyncRestClient(okHttpClient),
                ElnezoGsonParser(Utils.GSON)
        )
    }
}
