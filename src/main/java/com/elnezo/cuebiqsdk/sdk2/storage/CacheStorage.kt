/*
 * Caches a model in memory on top of persistent storage: the constructor loads the starting value
 * once from resource accessors, reads come from memory, and writes go through to the newest
 * accessor. The companion factories pair a default model with one accessor over either a JSON file
 * in the app's files directory or a SharedPreferences key. fileAccessor moves a model through its
 * raw form, JSON text and a file, turning thrown exceptions into failed QTry results.
 */
package com.elnezo.cuebiqsdk.sdk2.storage

import android.content.Context
import android.content.SharedPreferences
import com.elnezo.cuebiqsdk.ElnezoSDKImpl
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.model.wrapper.TrackRequest
import com.elnezo.cuebiqsdk.model.wrapper.TrackRequestRawV1
import com.elnezo.cuebiqsdk.sdk2.ElnezoGsonParser
import com.elnezo.cuebiqsdk.sdk2.JsonParser
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.GAIDRawV1
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.RegulationConsentRawV1
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.ServerSynchronizationStatusRawV1
import com.elnezo.cuebiqsdk.utils.NonEmptyList
import com.elnezo.cuebiqsdk.utils.Utils
import java.io.File

/**
 * The accessor list is non-empty, so there is always a head to read from and write to.
 */
class CacheStorage<Model : Any> (
	defaultValue: Model,
	private val resourceAccessorListNewestToOldest: NonEmptyList<ResourceAccessor<Model>>
) : Storage<Model> {

	/**
	 * Holds defaultValue until the constructor's read succeeds, and afterwards changes only after
	 * a successful write.
	 */
	private var _currentValue = defaultValue

	init {
		// Starts from the head's read result and joins each older accessor's read function to it
		// with or; if the combined result fails, the default stays and the error is only logged.
		resourceAccessorListNewestToOldest
			.tail
			.fold(resourceAccessorListNewestToOldest.head.read()) { acc, current ->
				acc.or(current.read)
			}
			.onSuccess { _currentValue = it }
			.onFailure {
				ElnezoSDKImpl.log("read from accessor failed due to: " + it.message)
			}
	}

	override fun getCurrentValue(): Model {
		return _currentValue
	}

	override fun write(data: Model): QTry<Unit, ElnezoError> {
		// Equal values, as judged by equals, skip the storage write and report success, so
		// rewriting an unchanged model costs no I/O.
		if (_currentValue == data) return QTry.success(Unit)
		// Only the newest accessor is written; older accessors are read at construction but never
		// updated here.
		return resourceAccessorListNewestToOldest
			.head
			.write(data)
			.onSuccess {
				// The cache changes only after the write succeeds, so a failed write leaves
				// getCurrentValue returning the previous model.
				_currentValue = data
			}
			.onFailure {
				ElnezoSDKImpl.log("unable to write data using accessor due to: " + it.message)
			}
	}

	companion object {
		@JvmStatic
		fun gaid(context: Context): CacheStorage<GAID> {
			return CacheStorage(
				GAID.Unavailable,
				NonEmptyList(
					fileAccessor(
						context = context,
						fileName = "gaid",
						conversion = GAIDRawV1.conversion,
						jsonParser = ElnezoGsonParser(Utils.GSONRaw),
						modelClassType = GAIDRawV1::class.java
					)
				)
			)
		}

		@JvmStatic
		fun regulationConsent(context: Context): CacheStorage<RegulationConsent> {
			return CacheStorage(
				RegulationConsent(RegulationStatus.NeverAnswered),
				NonEmptyList(
					fileAccessor(
						context = context,
						fileName = "regulation_consent",
						conversion = RegulationConsentRawV1.conversion,
						jsonParser = ElnezoGsonParser(Utils.GSONRaw),
						modelClassType = RegulationConsentRawV1::class.java
					)
				)
			)
		}

		@JvmStatic
		fun serverSynchronization(context: Context): CacheStorage<ServerSynchronizationStatus> {
			return CacheStorage(
				ServerSynchronizationStatus.starting(),
				NonEmptyList(
					fileAccessor(
						context = context,
						fileName = "server_synchronization_status",
						conversion = ServerSynchronizationStatusRawV1.conversion,
						jsonParser = ElnezoGsonParser(Utils.GSONRaw),
						modelClassType = ServerSynchronizationStatusRawV1::class.java
					)
				)
			)
		}

		@JvmStatic
		fun buffer(sharedPreferences: SharedPreferences): CacheStorage<TrackRequest> {
			return CacheStorage(
				TrackRequest(),
				NonEmptyList(
					sharedPreferenceAccessor(
						sharedPreferences = sharedPreferences,
						resourceKey = SharedPreferenceKey.Payload,
						conversion = TrackRequestRawV1.conversion,
						jsonParser = ElnezoGsonParser(Utils.GSONRaw),
						modelClassType = TrackRequestRawV1::class.java
					)
				)
			)
		}
	}
}

fun <RawModel, Model> fileAccessor(
    context: Context,
    fileName: String,
    conversion: Conversion<RawModel, Model>,
    jsonParser: JsonParser,
    modelClassType: Class<RawModel>
): ResourceAccessor<Model> =
    ResourceAccessor(
        {
            // Read path: locate the file, read its text, parse the JSON into the raw class, then
            // convert it forward; a missing file fails at readText.
            QTry.catching { File(context.filesDir, fileName) }
                .flatMap { f ->
                    QTry.catching {
                        f.readText()
                    }
                }
                .flatMap {
                    jsonParser.fromJsonToObject(it, modelClassType)
                }
                .map { conversion.forward(it) }
        },
        { model ->
            QTry.catching { File(context.filesDir, fileName) }
                .flatMap { f ->
                    QTry.catching {
                        // The existence flag travels with the File so that the next step can
                        // decide whether to create it before the model is converted backward,
                        // serialized and written over any old content.
                        Pair(f, f.exists())
                    }
                }
                // Creates the file when it does not exist yet
                .flatMap {
                    // createNewFile runs only when the check reported false; its boolean result is
                    // discarded and the same File is passed on.
                    if (!it.second) {
                        QTry.catching {
                            it.first.run {
                                createNewFile()
                                this
                            }
                        }
                    } else {
                        QTry.success(it.first)
                    }
                }
                .flatMap { f ->
                    jsonParser
                        .fromObjectToJson(conversion.backward(model), modelClassType)
                        .map { Pair(f, it) }
                }
                .flatMap { ft ->
                    QTry.catching { ft.first.writeText(ft.second) }
                }
        }
    )
