/*
 * Models the request headers the client can send: each subclass fixes its wire name in the
 * constructor and holds one payload, which value turns into the header text.
 */
package com.elnezo.cuebiqsdk.api.generic

sealed class HttpHeader(val name: String) {
    data class ElnezoAuth(val appKey: String) : HttpHeader("x-beintoo-auth")
    data class IpHeader(val ip: String) : HttpHeader("x-forwarded-for")
    data class ContentType(val mediaType: StandardMediaType) : HttpHeader("content-type")
    data class PackageName(val packageName: String) : HttpHeader("x-elnezo-package")
    data class Accept(val mediaType: StandardMediaType) : HttpHeader("accept")
    data class IfNoneMatch(val etag: String) : HttpHeader("If-None-Match")

    /**
     * Exhaustive over the sealed subclasses with no else branch, so a new subclass won't compile
     * until it gets a branch here.
     */
    val value: String
        get() =
            when (val header = this) {
                is ElnezoAuth -> header.appKey
                is IpHeader -> header.ip
                is ContentType -> header.mediaType().toString()
                is PackageName -> header.packageName
                is Accept -> header.mediaType().toString()
                is IfNoneMatch -> header.etag
            }
}
