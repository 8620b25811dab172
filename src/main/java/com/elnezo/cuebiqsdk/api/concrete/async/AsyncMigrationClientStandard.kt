/*
 * Posts a migration body as JSON to a versioned path on the API host without reporting anything
 * back to the caller. Both a failed request build and the outcome of the call are only written to
 * the internal logger.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.StandardMediaType
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import okhttp3.Request
import java.net.URL

internal class AsyncMigrationClientStandard : AsyncMigrationClient {

    private fun buildRequest(body: String, appKey: String): QTry<Request, ElnezoError> {
        // The path's leading slash makes URL resolution replace the base URL's whole path, so the
        // request goes to /bea/<version> on the base host.
        return RequestConfiguration(
            action = HttpAction.Post(body, StandardMediaType.APPLICATION_JSON),
            headers = current.defaultHeaders() + HttpHeader.ElnezoAuth(appKey),
            url = URL(current.apiBaseUrl(), "/bea/${current.elnezoSDKURLNameVersion()}")
        ).buildRequest()
    }

    override fun executeCall(body: String, appKey: String) {
        val request = buildRequest(body, appKey).onFailure {
            current.internalLogger().error("Migration flush failed due to: ${it.message}", it)
        }

        // A failed build was already logged by onFailure above, so this branch just returns
        // without any network call.
        when(request) {
            is QTry.Failure -> return
            is QTry.Success -> current.asyncRestClient().executeAsyncCall(request.value) {
                // The call result is only logged; nothing is retried or passed back.
                it
                .onFailure { clientError ->
                        current.internalLogger().error("migration payload flush failed with: ${clientError.errorMessage}", clientError)
                    }
                    .onSuccess {
                        current.internalLogger().info("migration payload flush successful")
                    }
            }
        }
    }

}
