package com.elnezo.cuebiqsdk.sdk2.storage

import android.content.Context
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.JsonParser
import java.io.File

/**
 * Keeps one Model as JSON of its RawModel form in a file under the app's files directory. Read and
 * write report each step's outcome as a QTry.
 */
fun <RawModel, Model> fileAccessor(
    context: Context,
    fileName: String,
    conversion: Conversion<RawModel, Model>,
    jsonParser: JsonParser,
    modelClassType: Class<RawModel>
): ResourceAccessor<Model> =
    ResourceAccessor(
        {
            QTry.catching { File(context.filesDir, fileName) }
                .flatMap { f ->
                    QTry.catching {
                        // readText throws when the file does not exist yet, so a read before the
                        // first write cannot succeed.
                        f.readText()
                    }
                }
                .flatMap {
                    // The JSON is parsed as RawModel; forward runs only after parsing succeeds.
                    jsonParser.fromJsonToObject(it, modelClassType)
                }
                .map { conversion.forward(it) }
        },
        { model ->
            QTry.catching { File(context.filesDir, fileName) }
                .flatMap { f ->
                    QTry.catching {
                        Pair(f, f.exists())
                    }
                }
                // Creates the file when it does not exist yet
                .flatMap {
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
