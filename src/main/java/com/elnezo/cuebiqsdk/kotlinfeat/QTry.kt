package com.elnezo.cuebiqsdk.kotlinfeat

/**
 * The result of an operation: a [Success] with its value or a [Failure] with its error.
 */
sealed class QTry<out A, out E> {

    data class Success<out A>(val value: A) : QTry<A, Nothing>()

    data class Failure<out E>(val error: E) : QTry<Nothing, E>()

    fun success(): A? = (this as? Success)?.value

    fun failure(): E? = (this as? Failure)?.error

    fun getOrNull(): A? = success()

    fun <B> map(f: (A) -> B): QTry<B, E> = when (this) {
        is Success -> Success(f(value))
        is Failure -> this
    }

    fun <F> mapError(f: (E) -> F): QTry<A, F> = when (this) {
        is Success -> this
        is Failure -> Failure(f(error))
    }

    fun onSuccess(f: (A) -> Unit): QTry<A, E> = also { if (it is Success) f(it.value) }

    fun onFailure(f: (E) -> Unit): QTry<A, E> = also { if (it is Failure) f(it.error) }

    fun ignoreSuccessValue(): QTry<Unit, E> = map { }

    fun <B> flatMap(f: (A) -> QTry<B, @UnsafeVariance E>): QTry<B, E> = when (this) {
        is Success -> f(value)
        is Failure -> this
    }

    fun filterOr(error: (A) -> @UnsafeVariance E, predicate: (A) -> Boolean): QTry<A, E> =
        flatMap { if (predicate(it)) Success(it) else Failure(error(it)) }

    fun or(other: () -> QTry<@UnsafeVariance A, @UnsafeVariance E>): QTry<A, E> = when (this) {
        is Success -> this
        is Failure -> other()
    }

    fun getOr(f: (E) -> @UnsafeVariance A): A = when (this) {
        is Success -> value
        is Failure -> f(error)
    }

    companion object {
        fun <A> success(value: A): QTry<A, Nothing> = Success(value)

        fun <E> failure(error: E): QTry<Nothing, E> = Failure(error)

        /**
         * Runs [function]; a thrown exception becomes a failure built by [error].
         */
        @Suppress("UNCHECKED_CAST")
        fun <A, E> catching(
            error: (Exception) -> E = { ElnezoError.generic(it) as E },
            function: () -> A
        ): QTry<A, E> = try {
            Success(function())
        } catch (e: Exception) {
            Failure(error(e))
        }

        fun <A> catching(function: () -> A): QTry<A, ElnezoError> =
            catching({ ElnezoError.generic(it) }, function)

        /**
         * Pairs two results; when both fail their errors are joined with [merge].
         */
        fun <A, B, E> zipMerge(a: QTry<A, E>, b: QTry<B, E>, merge: (E, E) -> E): QTry<Pair<A, B>, E> =
            when (a) {
                is Success -> when (b) {
                    is Success -> Success(Pair(a.value, b.value))
                    is Failure -> b
                }
                is Failure -> when (b) {
                    is Success -> a
                    is Failure -> Failure(merge(a.error, b.error))
                }
            }

        /**
         * All the results as a list, or the merge of every error among them.
         */
        fun <E> zipMerge(vararg all: QTry<Any?, E>, merge: (E, E) -> E): QTry<List<Any?>, E> =
            all.map { it.failure() }.filterNotNull().reduceOrNull(merge)
                ?.let { Failure(it) }
                ?: Success(all.map { it.success() })
    }
}

fun <A : Any, E> QTry<A?, E>.filterNotNull(error: E): QTry<A, E> =
    flatMap { if (it != null) QTry.success(it) else QTry.failure(error) }

fun <A, E> QTry<QTry<A, E>, E>.flatten(): QTry<A, E> = flatMap { it }

/**
 * Turns any failure into a success: the error is dropped.
 */
fun <E> QTry<Unit, E>.discardError(): QTry<Unit, E> = discardErrorIf { true }

fun <E> QTry<Unit, E>.discardErrorIf(predicate: (E) -> Boolean): QTry<Unit, E> = when (this) {
    is QTry.Success -> this
    is QTry.Failure -> if (predicate(error)) QTry.success(Unit) else this
}

/**
 * A success with this value, or a failure from [error] when it is null.
 */
fun <A : Any, E> A?.orFailure(error: () -> E): QTry<A, E> =
    if (this != null) QTry.success(this) else QTry.failure(error())
