package com.elnezo.cuebiqsdk.kotlinfeat

import java.util.Date

/**
 * The errors of the SDK. Each is a Throwable, so it can be logged or thrown as it is.
 */
sealed class ElnezoError(message: String?, cause: Throwable? = null) : Exception(message, cause) {

    data class Generic(val exception: Exception) : ElnezoError(exception.message, exception)

    object Ignored : ElnezoError("ignored")

    data class Accessor(val reason: String = "sdk status not accessible") : ElnezoError(reason)

    data class Parsing(val throwable: Throwable) : ElnezoError("parsing error: ${throwable.message}", throwable)

    data class Base64(val throwable: Throwable) : ElnezoError("base64 error: ${throwable.message}", throwable)

    data class Client(val errorMessage: String) : ElnezoError(errorMessage)

    object GaidUnavailable : ElnezoError("gaid unavailable")

    object FoundNullValue : ElnezoError("found null value")

    object MissingAppKey : ElnezoError("missing app key")

    object CoverageClosed : ElnezoError("coverage closed")

    object OsVersionNotSupported : ElnezoError("os version not supported")

    data class MissingMandatoryParam(val param: String) : ElnezoError("missing mandatory param: $param")

    data class ParamNotChanged(val param: String) : ElnezoError("$param not changed")

    data class NoNeedToPullSettings(val nextCallAt: Date?) : ElnezoError("no need to pull settings before $nextCallAt")

    /**
     * Several errors at once, in the order they happened.
     */
    data class Multiple(val errors: List<ElnezoError>) : ElnezoError(errors.joinToString("; ") { it.message ?: it.toString() })

    fun merge(other: ElnezoError): ElnezoError =
        Multiple(((this as? Multiple)?.errors ?: listOf(this)) + ((other as? Multiple)?.errors ?: listOf(other)))

    companion object {
        fun generic(exception: Exception): ElnezoError = Generic(exception)
        fun ignored(): ElnezoError = Ignored
        fun accessor(): ElnezoError = Accessor()
        fun parsing(throwable: Throwable): ElnezoError = Parsing(throwable)
        fun base64Decode(throwable: Throwable): ElnezoError = Base64(throwable)
        fun base64Encode(throwable: Throwable): ElnezoError = Base64(throwable)
        fun client(errorMessage: String): ElnezoError = Client(errorMessage)
        fun gaidUnavailable(): ElnezoError = GaidUnavailable
        fun foundNullValue(): ElnezoError = FoundNullValue
        fun missingAppKey(): ElnezoError = MissingAppKey
        fun coverageClosed(): ElnezoError = CoverageClosed
        fun osVersionNotSupported(): ElnezoError = OsVersionNotSupported
        fun missingMandatoryParam(param: String): ElnezoError = MissingMandatoryParam(param)
        fun paramNotChanged(param: String): ElnezoError = ParamNotChanged(param)
        fun noNeedToPullSettings(nextCallAt: Date?): ElnezoError = NoNeedToPullSettings(nextCallAt)
    }
}
