package com.elnezo.cuebiqsdk.storage

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

/**
 * Represents a piece of a resource that I need to handle for accessing a resource we have in storage.
 *
 * @property read Function responsible for reading the resource and returning a QTry
 * @property write Function responsible for writing a new value for the resource in the storage
 */
data class ResourceAccessor<Model : Any>(
        val read: () -> QTry<Model, ElnezoError>,
        val write: (Model) -> QTry<Unit, ElnezoError>
)
