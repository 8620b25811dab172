package com.calldorado.util;

/**
 * Told when a piece of work has finished, with its result (null when it has none).
 */
public interface GenericCompletedListener {
    void onComplete(Object result);
}
