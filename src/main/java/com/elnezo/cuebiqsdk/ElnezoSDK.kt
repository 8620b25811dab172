package com.elnezo.cuebiqsdk

import android.content.Context
import com.elnezo.cuebiqsdk.usecase.enablingcollection.EnablingCollectionUseCase
import com.elnezo.cuebiqsdk.usecase.init.InitializationUseCase
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentEvent
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentUpdateUseCase
import java.net.URL

/**
 * The SDK's public entry points. Each call sets the SDK up first, so any of them may come before
 * [initialize]; the work itself runs in order on the SDK's own thread.
 */
object ElnezoSDK {

    /**
     * The flow in which the user answered the consent question.
     */
    enum class RegulationConsentFlow {
        CONSENT_NOTICE,
        EXPANSION_NOTICE,
        SETTINGS
    }

    /**
     * Sets the contextual values and the storages once; later calls keep them. The collector's base
     * URL comes from the manifest metadata [Contextual.API_BASE_URL_METADATA] when it is there.
     */
    internal fun setUp(context: Context) {
        val appContext = context.applicationContext ?: context
        if (arCurrentContextual.get() == null &&
            arCurrentContextual.compareAndSet(null, Contextual.standard(appContext))
        ) {
            Contextual.metadata(appContext, Contextual.API_BASE_URL_METADATA)?.let { url ->
                current = current.copy(apiBaseUrl = { URL(url) })
            }
        }
        ContextualInjected.setStandard(appContext)
    }

    /**
     * Checks the OS version and the app key, reads the advertising id, migrates older data, syncs
     * with the server, fetches coverage and settings, then starts or stops location collection.
     */
    @JvmStatic
    fun initialize(context: Context) {
        setUp(context)
        current.executeOperation { InitializationUseCase.standard.executeInitialization() }
    }

    /**
     * The publisher's switch for collection; it is saved, then collection starts or stops.
     */
    @JvmStatic
    fun setDataCollectionEnabled(context: Context, enabled: Boolean) {
        setUp(context)
        current.executeOperation { EnablingCollectionUseCase.standard.saveCollectionStatus(enabled) }
    }

    /**
     * The user's consent answer, the flow it came from and the text shown; it is saved, collection
     * starts or stops, and the answer is sent to the server. A text the app could not find (null
     * from Java) is kept as empty.
     */
    @JvmStatic
    fun userUpdatedConsentGranting(
        context: Context,
        granted: Boolean,
        consentFlow: RegulationConsentFlow,
        consentText: String?
    ) {
        setUp(context)
        current.executeOperation {
            RegulationConsentUpdateUseCase.standard.updateRegulationConsent(
                RegulationConsentEvent(granted, consentFlow, consentText.orEmpty())
            )
        }
    }
}
