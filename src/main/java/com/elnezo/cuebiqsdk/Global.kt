package com.elnezo.cuebiqsdk

import android.os.Build
import com.elnezo.cuebiqsdk.api.generic.AsyncRestClient
import com.elnezo.cuebiqsdk.api.generic.AsyncRestClientStandard
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.StandardMediaType
import com.elnezo.cuebiqsdk.api.generic.SyncRestClient
import com.elnezo.cuebiqsdk.api.generic.SyncRestClientStandard
import com.elnezo.cuebiqsdk.kotlinfeat.extension.millisToSeconds
import com.elnezo.cuebiqsdk.kotlinfeat.extension.toBase64
import com.elnezo.cuebiqsdk.parsing.JacksonParser
import com.elnezo.cuebiqsdk.parsing.JsonParser
import com.elnezo.cuebiqsdk.utils.GzipRequestInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import com.elnezo.cuebiqsdk.utils.logger.INTERNAL_LOG_LEVEL
import com.elnezo.cuebiqsdk.utils.logger.LogLevel
import com.elnezo.cuebiqsdk.utils.logger.Logger
import com.elnezo.cuebiqsdk.utils.logger.internalLogger
import com.elnezo.cuebiqsdk.utils.logger.publisherLogger
import okhttp3.OkHttpClient
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlin.random.Random

/**
 * Represents a contract that gives access to all the elements that
 * the SDK needs ranging from the business logic and APIs to the
 * platform API, in a way that these accesses are abstracted and
 * can be easily mocked for testing.
 *
 * @property locale reference to a provider for the locale.
 * @property osVersion reference to the provider of the API number from the phone itself.
 * @property elnezoSDKVersion reference to a provider for the SDK's version.
 * @property elnezoSDKURLNameVersion reference to a provider for the SDK's version in the `URL` form.
 * @property timezone a reference to provide the timezone.
 * @property timezoneOffset reference to a provider of the offset from GMT.
 * @property phoneManufacturer reference to retrieve the information of the manufacturer.
 * @property phoneBrand reference to retrieve the information of the brand name.
 * @property phoneModel reference to retrieve the information of the phone's model.
 * @property phoneProductName reference to retrieve the information on the product name.
 * @property defaultHeaders reference to the provider of default headers used in transport.
 * @property apiBaseUrl reference to the provider of the base url for the IN service.
 * @property syncRestClient reference to the provider of a [SyncRestClient].
 * @property asyncRestClient reference to the provider of a [AsyncRestClient].
 * @property jsonParser reference to the provider of a [JsonParser].
 * @property toBase64 reference to a convertor to `Base64` values.
 * @property date reference to the provider of current [Date].
 * @property randomNumberBetween reference to the random number generator.
 * @property executeOperation reference to the operation that executes a code block.
 * @property isAtLeastAPI21 reference of the function that evaluates if the phone runs at least `API21`.
 * @property publisherLogger reference to provide a [Logger] that represents the library to be used
 * publicly (aka by the publisher).
 * @property internalLogger reference to provide a [Logger] that represents the library to be used
 * just internally.
 */
data class Global(
    val locale: () -> Locale,
    val osVersion: () -> Int,
    val elnezoSDKVersion: () -> String,
    val elnezoSDKURLNameVersion: () -> String,
    val timezone: () -> String?,
    val timezoneOffset: () -> Long,
    val phoneManufacturer: () -> String,
    val phoneBrand: () -> String,
    val phoneModel: () -> String,
    val phoneProductName: () -> String,
    val defaultHeaders: () -> Set<HttpHeader>,
    val apiBaseUrl: () -> URL,
    val syncRestClient: () -> SyncRestClient,
    val asyncRestClient: () -> AsyncRestClient,
    val jsonParser: () -> JsonParser,
    val toBase64: (String) -> String,
    val date: () -> Date,
    val randomNumberBetween: (Int, Int) -> Int,
    val executeOperation: (() -> Unit) -> Unit,
    var isAtLeastAPI21: () -> Boolean,
    val publisherLogger: () -> Logger,
    val internalLogger: () -> Logger
) {

    companion object {
        /**
         * Both references must be set; either one being null counts as not initialized.
         */
        internal fun isInitialized(): Boolean =
            arCurrentContextual.get() != null && arCurrentInjected.get() != null

        /**
         * Each call creates a new executor and HTTP client, and none of them is shut down here.
         */
        fun standard(): Global {

            // Operations passed to executeOperation run one at a time, in submission order, on
            // this single thread. The returned Future is dropped, so an exception thrown by an
            // operation is not passed to the caller.
            val executorService = Executors.newSingleThreadExecutor()

            // Interceptors run in the order added, so logging sees each request as
            // GzipRequestInterceptor passes it on. Bodies are logged only when the internal log
            // level is not NONE.
            val okhttpBuilder = OkHttpClient.Builder()
                .addInterceptor(GzipRequestInterceptor())
                .addInterceptor(
                    HttpLoggingInterceptor().setLevel(
                        if (INTERNAL_LOG_LEVEL == LogLevel.NONE)
                            HttpLoggingInterceptor.Level.NONE
                        else
                            HttpLoggingInterceptor.Level.BODY
                    )
                )

            // One client backs both the sync and async wrappers, so they share its connection pool
            // and interceptor chain.
            val sharedClient = okhttpBuilder.build()

            val syncRestClient = SyncRestClientStandard(sharedClient)
            val asyncRestClient = AsyncRestClientStandard(sharedClient)

            val internalLogger = internalLogger(tag = "SDK-debug")
            val publisherLogger = publisherLogger(tag = "AnalyticsSDK")

            // Arguments are positional and must follow the constructor order. Locale, timezone and
            // Build values are read on every call, while clients and loggers are captured once and
            // returned as the same instances. rawOffset is in milliseconds and excludes daylight
            // saving. nextInt excludes the upper bound and throws if second is not greater than
            // first. isAtLeastAPI21 returns true on every device. The two version strings must be
            // kept in step.
            return Global(
                { Locale.getDefault() },
                { Build.VERSION.SDK_INT },
                { "7.0.12" },
                { "70012" },
                { TimeZone.getDefault()?.id },
                { TimeZone.getDefault()?.rawOffset!!.toLong().millisToSeconds() },
                { Build.MANUFACTURER },
                { Build.BRAND },
                { Build.MODEL },
                { Build.PRODUCT },
                {
                    // Each call builds a new set, so callers may not rely on sharing one instance.
                    setOf(
                        HttpHeader.Accept(StandardMediaType.APPLICATION_JSON),
                        HttpHeader.ContentType(StandardMediaType.APPLICATION_JSON)
                    )
                },
                { URL("https://collector.example") },
                { syncRestClient },
                { asyncRestClient },
                { JacksonParser.jsonParser },
                { it.toBase64() },
                { Date() },
                { first: Int, second: Int -> Random.nextInt(first, second) },
                { f -> executorService.submit { f() } },
                { true },
                { publisherLogger },
                { internalLogger }
            )
        }
    }
}
