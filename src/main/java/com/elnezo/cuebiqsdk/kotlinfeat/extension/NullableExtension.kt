package com.elnezo.cuebiqsdk.kotlinfeat.extension

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import kotlin.reflect.KClass

/**
 * Filter self comparing with a predicate
 */
fun <A> A?.filter(f: (A) -> Boolean): A? {
    return when (this) {
        null -> null
        else -> if (f(this)) this else null
    }

}

/**
 * Inspect if self is instance of classType and if so
 * returns it
 */
fun <A : Any, T : A> A?.filterIsInstanceOf(classType: KClass<T>): T? {

    val self = when (this) {
        null -> null
        else -> if (classType.isInstance(this)) this else null
    }

    // The unchecked cast cannot fail, because self is either null or has already passed isInstance
    // for classType.
    return self as T?
}


/**
 * flat map self on f and return the result
 */
fun <A, B> A?.flatMap(f: (A) -> B?): B? {
    // f may itself return null, so a null result can come from either the receiver or f.
    return when (this) {
        null -> null
        else -> f(this)
    }
}

/**
 * If self is null, lazily execute f
 */
fun <A> A?.getOr(f: () -> A): A = if (this != null) this else f()

/**
 * Return success with self, or a failure with the error from f if self is null
 */
fun <A, F: ElnezoError> A?.getOrError(f: () -> F): QTry<A, F> {
    // f is only invoked when the receiver is null.
    return if (this != null) QTry.success(this) else QTry.failure(f())
}

/**
 * If self is not null run f and return self
 */
fun <A> A?.ifNotNull(f: (A) -> Unit): A? {

    // The result of f is discarded and the receiver returned, so calls can be chained.
    return when (this) {
        null -> null
        else -> f(this).let { this }
    }
}

/**
 * Map self to f and return the result
 */
fun <A, B> A?.map(f: (A) -> B): B? {
    return when (this) {
        null -> null
        else -> f(this)
    }
}

/**
 * Run func if it is true, otherwise return null
 */
fun <T> Boolean.maybe(func: () -> T): T? {

    return if (this) func() else null
}


/**
 * Creates and return object of type A inside a try catch,
 * or null if it fails
 */
fun <A> nullableCatching(func: () -> A): A? {
    return QTry.catching { func() }.getOrNull()
}

/**
 * Lazy version of getOrElse
 */
fun <A> A?.or(f: () -> A): A = if (this != null) this else f()

/**
 * Create a new Tuple2<A, B> if both a and b
 * are not null
 */
fun <A, B> zip(a: A?, b: B?): Tuple2<A, B>? {

    // A null in either argument gives null, never a partial tuple.
    return if (a != null && b != null) Tuple2(a, b) else null
}
