package com.elnezo.cuebiqsdk.sdk2.storage

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

/**
 * A read and write pair over one resource. Each returns a QTry holding the result or a
 * ElnezoError.
 */
data class ResourceAccessor<Model>(
    val read: () -> QTry<Model, ElnezoError>,
    val write: (Model) -> QTry<Unit, ElnezoError>
)
