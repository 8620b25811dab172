/*
 * Holds an optional raw flush payload in cs, which may be null.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

data class FlushRawResponse(val cs: FlushInternalRaw?)
