/*
 * One-method callback that delivers a single result of type T.
 */
package com.calldorado.phone;

public interface ResultCallback2<T> {
    void onResult(T result);
}
