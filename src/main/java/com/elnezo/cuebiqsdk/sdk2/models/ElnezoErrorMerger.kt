/*
 * Exposes ElnezoError merging as a two-argument function object, so passing it anywhere calls
 * e1.merge(e2).
 */
package com.elnezo.cuebiqsdk.sdk2.models

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError

internal object ElnezoErrorMerger: (ElnezoError, ElnezoError) -> ElnezoError {
    override fun invoke(e1: ElnezoError, e2: ElnezoError): ElnezoError = e1.merge(e2)
}
