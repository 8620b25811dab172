/*
 * Holds a current value that can be replaced; modify applies f to currentValue and writes the
 * result.
 */
package com.elnezo.cuebiqsdk.storage

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

interface Storage<Model> {

    val currentValue: Model

    fun write(data: Model): QTry<Unit, ElnezoError>

    fun modify(f: (Model) -> Model): QTry<Unit, ElnezoError> =
        write(f(currentValue))
}
