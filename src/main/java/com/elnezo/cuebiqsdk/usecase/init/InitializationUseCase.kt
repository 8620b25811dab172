/*
 * Runs the SDK startup sequence as one chain of QTry steps that stops at the first failure. It
 * reads the stored SDK status and refuses to start on an unsupported OS version. It then resolves
 * and persists an appKey, refreshes the GAID, runs migration and a server sync, and updates
 * coverage. It goes on only while consent coverage is open, then checks settings and starts or
 * stops collection. The status is read again from the accessor after steps that may change it, so
 * later steps see persisted values.
 */
package com.elnezo.cuebiqsdk.usecase.init

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.discardError
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.settings.updateAppKey
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.coverage.CoverageOperator
import com.elnezo.cuebiqsdk.usecase.init.gaid.RetrieveAndUpdateGAID
import com.elnezo.cuebiqsdk.usecase.init.migration.MigrationOperator
import com.elnezo.cuebiqsdk.usecase.init.sdksettings.SettingsSDKOperator
import com.elnezo.cuebiqsdk.usecase.init.syncwithserver.UpdateServerInit
import com.elnezo.cuebiqsdk.utils.logger.Logger
import com.elnezo.cuebiqsdk.utils.logger.TestLogger

@SuppressWarnings("LongParameterList")
internal data class InitializationUseCase(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val migrationOperator: MigrationOperator,
    private val updateServerInit: UpdateServerInit,
    private val coverageOperator: CoverageOperator,
    private val retrieveAndUpdateGAID: RetrieveAndUpdateGAID,
    private val attachDetachReceiverOperator: AttachDetachReceiverOperator,
    private val settingsSDKOperator: SettingsSDKOperator
) {

    fun executeInitialization(): QTry<Unit, ElnezoError> {
        currentContextual.betaTestModeLogger().logInfo("Start InitializationUseCase")
        // A failed status read returns an accessor error at once, so the chain's final failure
        // logging never runs for it.
        val status = sdkStatusAccessor.get().success() ?: return QTry.failure(ElnezoError.accessor())

        if (!status.settings.sdkSettings.isCurrentOSVersionSupported) {
            current.internalLogger().warn("init failed due to min OS version requirement")
            return QTry.failure(ElnezoError.osVersionNotSupported())
        }

        // retrieve appKey: the contextual one first, then the persisted one
        val appKey = (currentContextual.appKey()
            ?.takeIf { it.isNotEmpty() }
            ?: status.settings.appSettings.appKey)
            ?.takeIf { it.isNotEmpty() }

        // An empty key counts as absent at both levels: a contextual "" with a persisted "k1"
        // yields "k1", while both empty or null yields a missingAppKey failure.
        val appKeyResult: QTry<String, ElnezoError> =
            if (appKey != null) QTry.success(appKey) else QTry.failure(ElnezoError.missingAppKey())

        // Each flatMap runs only after the previous step succeeded, while onSuccess and onFailure
        // only observe the current result without changing it.
        return appKeyResult
            .onFailure {
                current.publisherLogger()
                    .error(
                        "AppKey must not be null. Did you forget to add it in your AndroidManifest as metadata?",
                        it
                    )
            }
            .flatMap { key ->
                sdkStatusAccessor.modify { sdkStatus ->
                    sdkStatus.copy(
                        settings = sdkStatus.settings.updateAppKey(key)
                    )
                }
            }
            .onFailure {
                // This handler sees any earlier failure, so a missing appKey is logged here as
                // well as by the handler above.
                current.publisherLogger().error("failed to persist appKey", it)
            }
            .onSuccess {
                current.publisherLogger()
                    .info("ElnezoSDK v${current.elnezoSDKVersion()} initialized successfully!")
            }
            .flatMap { retrieveAndUpdateGAID.retrieveAndUpdate() }
            .flatMap { sdkStatusAccessor.get() }
            .onSuccess {
                // The appKey is taken from the freshly read status, i.e. the one just persisted;
                // the return values of migrate and updateIfNeeded are ignored, so neither can stop
                // the chain.
                migrationOperator.migrate(it.settings.appSettings.appKey)
                updateServerInit.updateIfNeeded()
            }
            .flatMap {
                coverageOperator.updateCoverageIfPossible(it.settings.appSettings.appKey).discardError()
            }
            .flatMap { sdkStatusAccessor.get() }
            .filterOr({ ElnezoError.coverageClosed() }, {
                it.consent.coverage is Coverage.Open
            })
            .flatMap {
                settingsSDKOperator.checkIfUpdateSettings().discardError()
            }
            .onSuccess {
                // Reached only when coverage is open and the settings check returned success.
                attachDetachReceiverOperator.startOrStopCollection()
            }
            .onSuccess {
                currentContextual.betaTestModeLogger().logInfo("Initialization UseCase succeeded")
            }
            .onFailure {
                // Logs whichever step failed, including coverageClosed.
                current.internalLogger().error("Initialization UseCase failed", it)
                currentContextual.betaTestModeLogger()
                    .logRelevantError("Initialization UseCase failed", it)
            }
    }

    companion object {
        /**
         * Built on first access as one shared instance wired to each collaborator's standard
         * instance.
         */
        val standard: InitializationUseCase by lazy {
            InitializationUseCase(
                SDKStatusAccessor.standard,
                MigrationOperator.standard,
                UpdateServerInit.standard,
                CoverageOperator.standard,
                RetrieveAndUpdateGAID.standard,
                AttachDetachReceiverOperator.standard,
                SettingsSDKOperator.standard
            )
        }
    }

}
