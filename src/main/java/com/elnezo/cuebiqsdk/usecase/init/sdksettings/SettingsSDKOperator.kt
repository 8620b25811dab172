/*
 * Refreshes the SDK settings kept in the stored SDK status when they are due and writes any new
 * ones back. checkIfUpdateSettings reads the status once and then checks in order that a pull is
 * due, that an app key exists and that an advertising ID is available. It returns a distinct
 * failure for the first check that fails. Storage changes only when the client answers with new
 * settings to save.
 */
package com.elnezo.cuebiqsdk.usecase.init.sdksettings

import com.elnezo.cuebiqsdk.api.concrete.sync.SDKSettingsResponseAction
import com.elnezo.cuebiqsdk.api.concrete.sync.SyncSDKSettingsClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.models.settings.isTimeToPullSDKSettings
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

data class SettingsSDKOperator(
        private val sdkStatusAccessor : SDKStatusAccessor,
        private val syncSDKSettingsClient : SyncSDKSettingsClient
){

    fun checkIfUpdateSettings() : QTry<Unit, ElnezoError> {
        // A null here means the status could not be read, so nothing further runs and an accessor
        // error is returned.
        val maybeStatus = sdkStatusAccessor.get().success()
        return if ( maybeStatus == null ){
            QTry.failure(ElnezoError.accessor())
        } else {
            val status = maybeStatus
            val lastSDKSettings = status.settings.sdkSettings
            if ( lastSDKSettings.isTimeToPullSDKSettings() ){
                val appKey = status.settings.appSettings.appKey
                if ( appKey.isNotEmpty() ){
                    val gaid = status.consent.gaid
                    if ( gaid is GAID.Available ){
                        // The stored eTag is sent along with the app key and GAID. The success
                        // value is then dropped by the map, so success does not tell whether
                        // anything was saved.
                        syncSDKSettingsClient.executeCall(
                                appKey,
                                gaid.gaid,
                                lastSDKSettings.eTag
                        ).onSuccess {
                            // Any other response action leaves the stored status untouched.
                            if ( it is SDKSettingsResponseAction.NewSDKSettingsToSave ) {
                                // The settings are copied onto currentStatus from modify, but the
                                // params are compared against status read at the start. For
                                // example, a pending attach that is false with equal params stays
                                // false, while changed params set it to true.
                                sdkStatusAccessor.modify { currentStatus ->
                                    currentStatus.copy(
                                            settings = currentStatus.settings.copy(
                                                    sdkSettings = it.sdkSettings
                                            ),
                                            // keep a pending attach, or request one when the receiver params changed
                                            receiverStatus = CollectionReceiverStatus(
                                                    currentStatus.receiverStatus.shouldAttachIfAllowed ||
                                                    status.settings.sdkSettings.collectionReceiverParams != it.sdkSettings.collectionReceiverParams
                                            )
                                    )
                                }
                            }

                        }.map { }

                    } else {
                        QTry.failure(ElnezoError.gaidUnavailable())
                    }
                } else {
                    QTry.failure(ElnezoError.missingAppKey())
                }
            } else {
                // The failure carries nextSettingsAPICallAt, the time at which a pull next becomes
                // due.
                QTry.failure(
                        ElnezoError.noNeedToPullSettings(
                                lastSDKSettings.nextSettingsAPICallAt
                        )
                )
            }
        }
    }



    companion object {
        /**
         * Built once, on first access, from the standard accessor and the standard client.
         */
        val standard:SettingsSDKOperator by lazy{
            SettingsSDKOperator(
                    SDKStatusAccessor.standard,
                    SyncSDKSettingsClient.standard
            )
        }
    }
}
