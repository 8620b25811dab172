/*
 * Keeps one model value in memory and backs it with a JSON file, so callers read the cached value
 * and persist changes through `write`. At construction, the value is read through a non-empty list
 * of accessors, newest format first. The first successful read replaces the default; if none
 * succeed, the default stays. Writes go only to the newest accessor and update the cache only when
 * that write succeeds. The companion factories build one storage per model, and `fileAccessor`
 * supplies the read and write functions that turn file text into a model through a parser and a
 * `Conversion`.
 */
package com.elnezo.cuebiqsdk.storage

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.rawmodels.CollectionReceiverStatusRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.CollectionStatusRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.CoverageRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.FlushStateRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.GAIDRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.InfoListRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.RegulationConsentRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.ServerSynchronizationStatusRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.SettingsRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.SettingsRawV3
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.parsing.ElnezoGsonParser
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.CoverageRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.FlushStateRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.GAIDRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.InfoListRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.RegulationConsentRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.ServerSynchronizationStatusRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.SettingsRawV1
import com.elnezo.cuebiqsdk.parsing.JsonParser
import com.elnezo.cuebiqsdk.utils.NonEmptyList
import java.io.File
import kotlin.text.Charsets

/**
 * Generic over any non-null model; the order of the accessor list sets both read priority and,
 * through its head, the only format ever written.
 */
class CacheStorage<Model : Any>(
        defaultValue: Model,
        private val resourceAccessorListNewestToOldest: NonEmptyList<ResourceAccessor<Model>>
) : Storage<Model> {

    /**
     * Starts as the default and changes only in `init` or after a successful `write`; the private
     * setter keeps callers from bypassing the file.
     */
    override var currentValue: Model = defaultValue
        private set

    /**
     * The head's `read()` is called right away, and each older accessor's `read` function is
     * passed uncalled to `or`. For settings the chain becomes V3 read, or V2.read, or V1.read.
     */
    init {

        // reads from the newest accessor, falling back to older ones on failure
        resourceAccessorListNewestToOldest.tail
                .fold(resourceAccessorListNewestToOldest.head.read()) { t, next ->
                    t.or(next.read)
                }
                .also {
                    // When every accessor fails, construction still completes: `currentValue`
                    // keeps the default and only an info log line is emitted.
                    it
                            .onSuccess { model ->
                                currentValue = model
                            }.onFailure { error ->
                                current.internalLogger().info("read from accessor failed due to: ${error.message}")
                            }
                }
    }

    /**
     * Compares with `==`, so equality is decided by the model's `equals`. Writing a value equal to
     * the cached one returns success without touching the file. For example, writing
     * `Settings.default` on a first run leaves no settings file on disk.
     */
    override fun write(data: Model): QTry<Unit, ElnezoError> = when (currentValue == data) {
        true -> QTry.success(Unit)
        // Only the newest accessor writes. Because the older accessors in each factory use the
        // same file name, a successful write replaces any older-format content with the newest raw
        // format.
        false -> resourceAccessorListNewestToOldest.head
                .write(data)
                .onSuccess {
                    // The cache is updated only after the write succeeds; on failure the old value
                    // stays and the failure is returned to the caller after being logged.
                    currentValue = data
                }.onFailure { error ->
                    current.internalLogger().error("unable to write data using accessor due to: ${error.message}", error)
                }
    }

    /**
     * In every factory with several accessors, they all point at the same file name. The fallback
     * therefore re-parses the same file text against older raw shapes; it does not look for
     * separate files.
     */
    companion object {
        /**
         * Order matters: V3 is read first, then V2, then V1 only if the newer ones fail. V1 alone
         * is parsed with ElnezoGsonParser.forRaw.
         */
        fun settings(fileDir: File): CacheStorage<Settings> =
                CacheStorage(
                        Settings.default,
                        NonEmptyList(
                                fileAccessor(fileDir, "settings", SettingsRawV3.conversion, SettingsRawV3::class.java),
                                listOf(
                                        fileAccessor(
                                                fileDir, "settings", SettingsRawV2.conversion, SettingsRawV2::class.java
                                        ),
                                        fileAccessor(
                                                fileDir, "settings", SettingsRawV1.conversion, SettingsRawV1::class.java, ElnezoGsonParser.forRaw
                                        )
                                )
                        ))

        /**
         * Has a single accessor, so a missing or unparsable file leaves `CollectionStatus.default`
         * with no fallback.
         */
        fun collectionStatus(fileDir: File): CacheStorage<CollectionStatus> =
                CacheStorage(
                        CollectionStatus.default,
                        NonEmptyList(
                                fileAccessor(fileDir, "collection_status", CollectionStatusRawV1.conversion, CollectionStatusRawV1::class.java)
                        ))

        /**
         * The default is built by a call each time the factory runs, so each storage gets its own
         * default instance.
         */
        fun coverage(fileDir: File): CacheStorage<Coverage> =
                CacheStorage(
                        Coverage.closedWithRequestNextAtInThePast(),
                        NonEmptyList(
                                fileAccessor(fileDir, "coverage", CoverageRawV2.conversion, CoverageRawV2::class.java),
                                listOf(fileAccessor(
                                        fileDir, "coverage", CoverageRawV1.conversion, CoverageRawV1::class.java, ElnezoGsonParser.forRaw))
                        ))

        /**
         * A consent never read from disk starts as `NeverAnswered`.
         */
        fun regulationConsent(fileDir: File): CacheStorage<RegulationConsent> =
                CacheStorage(
                        RegulationConsent(RegulationStatus.NeverAnswered),
                        NonEmptyList(
                                fileAccessor(
                                        fileDir, "regulation_consent", RegulationConsentRawV2.conversion, RegulationConsentRawV2::class.java
                                ),
                                listOf(fileAccessor(
                                        fileDir, "regulation_consent", RegulationConsentRawV1.conversion, RegulationConsentRawV1::class.java, ElnezoGsonParser.forRaw
                                ))
                        ))

        /**
         * `GAID.Unavailable` is kept when neither the V2 nor the V1 shape parses.
         */
        fun gaid(fileDir: File): CacheStorage<GAID> =
                CacheStorage(
                        GAID.Unavailable,
                        NonEmptyList(
                                fileAccessor(fileDir, "gaid", GAIDRawV2.conversion, GAIDRawV2::class.java),
                                listOf(fileAccessor(
                                        fileDir, "gaid", GAIDRawV1.conversion, GAIDRawV1::class.java, ElnezoGsonParser.forRaw
                                ))
                        ))

        /**
         * Stores an `InfoList` in the file named `info_list`, starting from an empty `InfoList()`.
         */
        fun buffer(fileDir: File): CacheStorage<InfoList> =
                CacheStorage(
                        InfoList(),
                        NonEmptyList(
                                fileAccessor(fileDir, "info_list", InfoListRawV2.conversion, InfoListRawV2::class.java),
                                listOf(fileAccessor(
                                        fileDir, "info_list", InfoListRawV1.conversion, InfoListRawV1::class.java, ElnezoGsonParser.forRaw))
                        ))

        /**
         * The file name `should_attach_if_allowed` is what ties this storage to existing data on
         * disk; changing it would drop the saved value back to the default.
         */
        fun collectionReceiverStatus(fileDir: File): CacheStorage<CollectionReceiverStatus> =
                CacheStorage(
                        CollectionReceiverStatus.default,
                        NonEmptyList(
                                fileAccessor(
                                        fileDir, "should_attach_if_allowed", CollectionReceiverStatusRawV1.conversion, CollectionReceiverStatusRawV1::class.java
                                )
                        ))

        /**
         * Falls back to `ServerSynchronizationStatus.starting()` when neither raw version reads.
         */
        fun serverSynchronization(fileDir: File): CacheStorage<ServerSynchronizationStatus> =
                CacheStorage(
                        ServerSynchronizationStatus.starting(),
                        NonEmptyList(
                                fileAccessor(
                                        fileDir, "server_synchronization_status",
                                        ServerSynchronizationStatusRawV2.conversion,
                                        ServerSynchronizationStatusRawV2::class.java
                                ),
                                listOf(fileAccessor(
                                        fileDir, "server_synchronization_status",
                                        ServerSynchronizationStatusRawV1.conversion,
                                        ServerSynchronizationStatusRawV1::class.java, ElnezoGsonParser.forRaw
                                ))
                        ))

        /**
         * With no readable file, the flush state starts as `FlushState.ended()`.
         */
        fun flushState(fileDir: File): CacheStorage<FlushState> = CacheStorage(
                FlushState.ended(),
                NonEmptyList(
                        fileAccessor(fileDir, "flush_state", FlushStateRawV2.conversion, FlushStateRawV2::class.java),
                        listOf(fileAccessor(fileDir, "flush_state", FlushStateRawV1.conversion, FlushStateRawV1::class.java, ElnezoGsonParser.forRaw))
                )
        )

    }
}

/**
 * Builds a read/write pair for one file and one raw type. Reads parse into `RawModel` and apply
 * `conversion.forward`; writes apply `conversion.backward` and serialize with the same class, so
 * both directions share one JSON shape. The default parser is obtained from `current` on each call
 * that does not pass one.
 */
internal inline fun <RawModel, reified Model: Any> fileAccessor(
        fileDir: File,
        fileName: String,
        conversion: Conversion<RawModel, Model>,
        modelClassType: Class<RawModel>,
        jsonParser: JsonParser = current.jsonParser.invoke()
): ResourceAccessor<Model> {

    // The first lambda is the read function and the second is the write function; they are
    // positional, so their order must match `ResourceAccessor`'s constructor.
    return ResourceAccessor(
        {
            // Every step is wrapped in `QTry`. A missing file makes `readText` throw
            // `FileNotFoundException`, which becomes a failure instead of an exception, and that
            // failure is what lets `CacheStorage`'s constructor move on to the next accessor or
            // keep the default.
            QTry.catching { File(fileDir, fileName) }
                    .flatMap { file -> QTry.catching { file.readText(Charsets.UTF_8) } }
                    .flatMap { fileText -> jsonParser.fromJsonToObject(fileText, modelClassType) }
                    .map { rawModel -> conversion.forward(rawModel) }
        },
        { model ->
            QTry.catching { File(fileDir, fileName) }
                    .flatMap { toWriteFile -> QTry.catching { toWriteFile to toWriteFile.exists() } }
                    .flatMap { (toWriteFile, fileExists) ->
                        if (fileExists) {
                            // An existing file is reused as is; `writeText` later replaces its
                            // whole content.
                            QTry.success(toWriteFile)
                        } else {
                            // `createNewFile` does not create parent directories, so a missing
                            // `fileDir` turns into a failed write. Serialization runs only after
                            // this step, and the file text is written last.
                            QTry.catching { toWriteFile.createNewFile() }
                                    .map { toWriteFile }
                        }
                    }
                    .flatMap { toWriteFile ->
                        jsonParser.fromObjectToJson(conversion.backward(model), modelClassType)
                                .map { writeContent -> toWriteFile to writeContent }
                    }
                    .flatMap { (toWriteFile, writeContent) -> QTry.catching { toWriteFile.writeText(writeContent) } }
        }
)}
