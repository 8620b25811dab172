package com.elnezo.cuebiqsdk.storage

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.parsing.JsonParser
import java.io.File
import kotlin.text.Charsets

/**
 * Nothing is opened here; the file is resolved anew on every read and write.
 */
internal inline fun <RawModel, reified Model: Any> fileAccessor(
        fileDir: File,
        fileName: String,
        conversion: Conversion<RawModel, Model>,
        modelClassType: Class<RawModel>,
        jsonParser: JsonParser = current.jsonParser.invoke()
): ResourceAccessor<Model> {

    return ResourceAccessor(
        {
            // A missing file, unreadable text or unparsable JSON yields a failed QTry instead of
            // throwing.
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
                            // Existing content is fully replaced by the writeText step below.
                            QTry.success(toWriteFile)
                        } else {
                            // Only an exception fails this step; the returned flag is ignored.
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
